package com.xiaomi.push;

import android.app.Application;
import android.content.Context;

/** Process checks. */
public final class ProcessUtils {

    /** True in the app's main process, where the periodic uploads run. */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
