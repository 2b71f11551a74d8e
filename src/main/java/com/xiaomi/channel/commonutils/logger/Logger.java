package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

/** The push SDK's logger, over logcat. */
public final class Logger {

    private static final String TAG = "MiPush";

    public static void logException(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
