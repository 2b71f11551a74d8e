/*
 * Static entry points that route configuration reads, writes and listener registration to the
 * ConfigRepository and ConfigDispatcher singletons. Each public method first hands the caller's
 * Context to GtcProvider when it runs outside the main process, so the shared singletons get a
 * context there, and then delegates. Only getConfig validates its SdkConfig first, and it returns
 * null when a required field is empty.
 */
package com.getui.gtc.dyc.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.ConfigDispatcher;
import com.getui.gtc.dyc.ConfigRepository;
import com.getui.gtc.dyc.log.GtcLog;

import java.util.Map;

public class ConfigManager {

  public static Map<String, Map<String, String>> getAllConfigs(Context context) {
    // This runs before the repository is touched because outside the main process the provider
    // gets its context only from this call.
    if (!CommonUtil.isMainProcess()) {
      GtcProvider.setContext(context);
    }
    return ConfigRepository.getInstance().getAllConfigs();
  }

  public static Map<String, String> getConfig(Context context, SdkConfig config) {
    if (!CommonUtil.isMainProcess()) {
      GtcProvider.setContext(context);
    }
    // An incomplete config is never passed to the repository, so callers must handle a null
    // result.
    if (!isConfigValid(config)) {
      return null;
    }
    return ConfigRepository.getInstance().getConfig(config);
  }

  public static Map<String, String> getConfigByKey(Context context, String id) {
    if (!CommonUtil.isMainProcess()) {
      GtcProvider.setContext(context);
    }
    return ConfigRepository.getInstance().getConfigByKey(id);
  }


  public static void registerListener(Context context, ConfigListener listener) {
    if (!CommonUtil.isMainProcess()) {
      GtcProvider.setContext(context);
    }
    ConfigDispatcher.getInstance().registerListener(listener);
  }

  public static void saveConfig(Context context, String id, Map<String, String> map) {
    if (!CommonUtil.isMainProcess()) {
      GtcProvider.setContext(context);
    }
    ConfigRepository.getInstance().saveConfig(id, map);
  }

  private static boolean isConfigValid(SdkConfig config) {
    // The config must be non-null. All four checks run even after one fails, so each empty field
    // gets its own error log, and the result is false if any of appId, appKey, appSecret or
    // serviceUrl is null or empty. Each log line appends the service URL, which string
    // concatenation renders as "null" when it is unset.
    boolean valid = true;
    if (TextUtils.isEmpty(config.getAppId())) {
      GtcLog.logError(StringDecoder._se_v1("").intern() + config.getServiceUrl());
      valid = false;
    }
    if (TextUtils.isEmpty(config.getAppKey())) {
      GtcLog.logError(StringDecoder._se_v1("").intern()
          + config.getServiceUrl());
      valid = false;
    }
    if (TextUtils.isEmpty(config.getAppSecret())) {
      GtcLog.logError(StringDecoder._se_v1("").intern()
          + config.getServiceUrl());
      valid = false;
    }
    if (TextUtils.isEmpty(config.getServiceUrl())) {
      GtcLog.logError(StringDecoder._se_v1("").intern()
          + config.getServiceUrl());
      valid = false;
    }
    return valid;
  }

  public static void unregisterListener(Context context, ConfigListener listener) {
    if (!CommonUtil.isMainProcess()) {
      GtcProvider.setContext(context);
    }
    ConfigDispatcher.getInstance().unregisterListener(listener);
  }

}
