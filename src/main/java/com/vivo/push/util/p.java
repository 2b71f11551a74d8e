package com.vivo.push.util;

import android.content.Context;

/** The short names {@link com.vivo.push.a.a} logs through: {@link Logger2}. */
public final class p {
    private p() {
    }

    public static void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void b(String tag, String msg) {
        Logger2.warn(tag, msg);
    }

    public static void a(String tag, String msg, Throwable t) {
        Logger2.error(tag, msg, t);
    }

    public static void c(Context context, String msg) {
        Logger2.logError(context, msg);
    }
}
