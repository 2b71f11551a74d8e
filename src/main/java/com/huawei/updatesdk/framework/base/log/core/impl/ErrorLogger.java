package com.huawei.updatesdk.framework.base.log.core.impl;

import com.huawei.updatesdk.logging.UpdateLog;

/** The update SDK's error and trace log; writes through {@link UpdateLog}. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(String tag, String message) {
        UpdateLog.error(tag, message);
    }

    public static void logError(String tag, String message) {
        UpdateLog.error(tag, message);
    }

    public static void error(String tag, String message) {
        UpdateLog.error(tag, message);
    }

    public static void error(String tag, String message, Throwable e) {
        UpdateLog.error(tag, message + ' ' + e);
    }

    public static void logException(String tag, String message, Throwable e) {
        error(tag, message, e);
    }

    public static void report(String tag, String message, Throwable e) {
        error(tag, message, e);
    }

    public static void report(String tag, String message) {
        UpdateLog.info(tag, message);
    }

    public static void info(String tag, String message) {
        UpdateLog.info(tag, message);
    }

    public static void debug(String tag, String message) {
        UpdateLog.info(tag, message);
    }
}
