package com.igexin.push.check;

import android.content.Context;

/** Whether the app's own files can be written here (the service name is recorded in one). */
public final class SystemCheck {
    private SystemCheck() {
    }

    public static boolean isSupported(Context context) {
        return context != null && context.getFilesDir() != null;
    }
}
