package com.huawei.hms.support.log;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.base.log.HmsLogger;

/** The HMS SDK's log front: every call goes through the log chain of {@link HmsLogger}. */
public class HMSLog {
    private static final HmsLogger LOGGER = new HmsLogger();

    public static void init(Context context, int level, String tag) {
        LOGGER.init(context, level, tag);
    }

    public static void d(String tag, String message) {
        LOGGER.log(Log.DEBUG, tag, message);
    }

    public static void i(String tag, String message) {
        LOGGER.log(Log.INFO, tag, message);
    }

    public static void w(String tag, String message) {
        LOGGER.log(Log.WARN, tag, message);
    }

    public static void e(String tag, String message) {
        LOGGER.log(Log.ERROR, tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        LOGGER.logThrowable(Log.ERROR, tag, message, e);
    }
}
