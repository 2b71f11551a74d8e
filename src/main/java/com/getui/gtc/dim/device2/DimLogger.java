/*
 * Funnels this module's logging through one lazily built Logger. The nested Holder creates the
 * instance on the first logging call and configures a global tag, a file-enable property, a
 * file-name suffix and a stack offset, with logcat output turned off. Every static method forwards
 * to that shared instance, so GtcProvider.context() must be usable before the first log call.
 */
package com.getui.gtc.dim.device2;

import apkmanager.stringen.v1.H7520b0b0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class DimLogger {

    private Logger logger;

    /**
     * The holder class is initialized only when getInstance is first called, which defers building
     * the Logger until then.
     */
    public static final class Holder {
        private static DimLogger instance = new DimLogger();

        public static DimLogger getInstance() {
            return instance;
        }
    }

    private DimLogger() {
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(H7520b0b0._se_v1("").intern());
        logger.setFileEnableProperty(H7520b0b0._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(H7520b0b0._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static void debug(String s) {
        Holder.getInstance().logger.d(s);
    }

    public static void warn(Throwable e) {
        Holder.getInstance().logger.w(e);
    }

    public static void warn(String s) {
        Holder.getInstance().logger.w(s);
    }

    public static void error(Throwable e) {
        Holder.getInstance().logger.e(e);
    }
}
