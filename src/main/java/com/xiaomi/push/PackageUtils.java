package com.xiaomi.push;

import android.content.Context;

/** The app's package name. */
public final class PackageUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
