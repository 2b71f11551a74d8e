package com.xiaomi.push;

import android.app.Application;
import android.content.Context;

/** Process checks. */
public final class ez {

    /** True in the app's main process, where the periodic uploads run. */
    public static boolean b(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
