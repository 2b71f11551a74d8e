/*
 * Wraps one Logger, built from GtcProvider.context() and configured once in the private
 * constructor. The static methods all route through the holder's instance, so callers never
 * construct or configure a logger themselves.
 */
package com.getui.gtc.logging;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class AppLogger {

    public Logger logger = new Logger(GtcProvider.context());

    public static final class LogHolder {
        /**
         * Created on first use of LogHolder, so the first static log call builds and configures
         * the Logger.
         */
        private static AppLogger instance = new AppLogger((byte) 0);

        public static AppLogger getInstance() {
            return instance;
        }
    }

    private AppLogger() {
        // The field initializer has already run, so these settings apply to that Logger. The same
        // tag serves as both global tag and log file name suffix, and logcat output is switched
        // off.
        final String tag = StringDecoder._se_v1("").intern();
        logger.setGlobalTag(tag);
        logger.setFileEnableProperty(StringDecoder._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(tag);
        logger.setStackOffset(1);
    }

    public AppLogger(byte unused) {
        this();
    }

    public static void debug(String str) {
        LogHolder.getInstance().logger.d(str);
    }

    public static void warnThrowable(Throwable e) {
        LogHolder.getInstance().logger.w(e);
    }

    public static void warn(String str) {
        LogHolder.getInstance().logger.w(str);
    }

    public static void errorThrowable(Throwable e) {
        LogHolder.getInstance().logger.e(e);
    }

    public static void error(String str) {
        LogHolder.getInstance().logger.e(str);
    }

    public static void fileLogThrowable(Throwable e) {
        LogHolder.getInstance().logger.filelog(2, null, null, e);
    }

    public static void fileLog(String str) {
        LogHolder.getInstance().logger.filelog(2, null, str, null);
    }

}
