/*
 * Wraps a single Logger behind static error and warning helpers. The Logger is configured with a
 * fixed global tag and file settings, and logcat output is off. The holder class creates it on
 * first use, reading GtcProvider's context at that moment, so a context must be set by then.
 */
package com.getui.gtc.dyc.log;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public class GtcLog {

  /**
   * Class initialization of this holder creates the instance once, on the first access to
   * getInstance.
   */
  public static class InstanceHolder {
    private static GtcLog instance = new GtcLog();

    public static GtcLog getInstance() {
      return instance;
    }
  }

  private Logger logger;

  private GtcLog() {
    logger = new Logger(GtcProvider.context());
    logger.setGlobalTag(StringDecoder._se_v1("").intern());
    logger.setFileEnableProperty(StringDecoder._se_v1("").intern());
    logger.setLogcatEnable(false);
    logger.setLogFileNameSuffix(StringDecoder._se_v1("").intern());
    logger.setStackOffset(1);
  }

  public static Logger getLogger() {
    return GtcLog.InstanceHolder.getInstance().logger;
  }

  public static void logError(String content) {
    GtcLog.InstanceHolder.getInstance().logger.e(content);
  }

  public static void logWarning(Throwable throwable) {
    GtcLog.InstanceHolder.getInstance().logger.w(throwable);
  }

  public static void logException(Throwable th) {
    GtcLog.InstanceHolder.getInstance().logger.e(th);
  }
}
