package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

/** The SDK's logger over android.util.Log; debug and verbose lines and the per-app lines only in debug mode. */
public final class Logger {
    private static volatile boolean debug;

    private Logger() {
    }

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    private static void app(Context context, int priority, String msg) {
        if (debug && context != null) {
            Log.println(priority, context.getPackageName(), msg);
        }
    }

    public static void logWithContext(Context context, String msg) {
        app(context, Log.WARN, msg);
    }

    public static void logDebug(Context context, String msg) {
        app(context, Log.DEBUG, msg);
    }

    public static void logInfo(Context context, String msg) {
        app(context, Log.INFO, msg);
    }

    public static void logError(Context context, String msg) {
        app(context, Log.ERROR, msg);
    }

    public static void logSuccess(Context context, String msg) {
        app(context, Log.INFO, msg);
    }

    public static void logFailure(Context context, String msg) {
        app(context, Log.WARN, msg);
    }
}
