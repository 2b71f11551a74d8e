package com.vivo.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Tells the push host (the system's push service) from another package that distributes commands. */
public final class SystemAppChecker {
    private SystemAppChecker() {
    }

    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
