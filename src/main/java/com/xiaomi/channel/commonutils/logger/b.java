package com.xiaomi.channel.commonutils.logger;

/** The same logger under its short name. */
public final class b {

    public static void a(Throwable t) {
        Logger.logException(t);
    }

    public static void c(String msg) {
        Logger.info(msg);
    }

    public static void d(String msg) {
        Logger.warn(msg);
    }
}
