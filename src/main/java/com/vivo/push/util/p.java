package com.vivo.push.util;

import android.content.Context;

/** The short names {@link com.vivo.push.a.a} logs through: {@link Logger}. */
public final class p {
    private p() {
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void b(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void a(String tag, String msg, Throwable t) {
        Logger.error(tag, msg, t);
    }

    public static void c(Context context, String msg) {
        Logger.logError(context, msg);
    }
}
