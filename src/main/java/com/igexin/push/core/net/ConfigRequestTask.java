/*
 * Fetches remote config. onSuccess Base64-decodes the reply, decodes it with CheckUtil, queues
 * ConfigSaveTask and parses the text with ConfigParser. It then saves the static idcConfig and
 * derives the IDC URL from it. The app cache time is set to 0 on success and to the current time
 * on failure, whether the failure comes through onError or a thrown exception.
 */
package com.igexin.push.core.net;

import android.util.Base64;

import apkmanager.stringen.v1.H7520b0b0;

import com.igexin.base.codec.CheckUtil;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.IdcConfigSaveTask;
import com.igexin.push.config.ConfigSaveTask;
import com.igexin.push.config.ConfigParser;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.action.handler2.IdcUrlBuilder;
import com.igexin.push.core.config.ConfigStore;
import com.igexin.push.net.http.AsyncHttpTask;

import org.json.JSONArray;

public final class ConfigRequestTask extends AsyncHttpTask {
    public static final String EMPTY = "";
    /**
     * Static, so onSuccess of any task uses the array passed to the most recently built one; it
     * must be non-null by then, or idcConfig.toString throws.
     */
    public static JSONArray idcConfig;

    public ConfigRequestTask(String url, JSONArray idcConfig) {
        super(url);
        setIdcConfig(idcConfig);
    }

    @Override
    public final int getActionId() {
        return 0;
    }

    private static void setIdcConfig(JSONArray serviceConfig) {
        idcConfig = serviceConfig;
    }

    @Override
    public final void onError(Exception e) {
        // 请求失败时记录当前时间
        ConfigStore.getInstance().setAppCacheTime(System.currentTimeMillis());
        DebugLog.log(H7520b0b0._se_v1("").intern() + e.toString());
    }

    @Override
    public final void onSuccess(byte[] data) {
        // A null body is ignored without touching the cache time.
        if (data == null) {
            return;
        }

        try {
            byte[] decodeBytes = Base64.decode(data, Base64.DEFAULT);
            byte[] uncompressBytes = CheckUtil.decode(decodeBytes);
            String response = new String(uncompressBytes);
            DebugLog.log(H7520b0b0._se_v1("").intern() + response);

            ConfigManager configManager = ConfigManager.getInstance();
            // Saving is queued on the executor while parsing runs here on the current thread; the
            // parse does not wait for the save.
            TaskExecutor.getInstance().execute(new ConfigSaveTask(configManager, response), true, false);
            ConfigParser.parse(response, true);

            // Reset to 0 only after the parse completes without an exception.
            ConfigStore.getInstance().setAppCacheTime(0L);

            ConfigManager idcConfigManager = ConfigManager.getInstance();
            String idcConfigText = idcConfig.toString();
            TaskExecutor.getInstance().execute(new IdcConfigSaveTask(idcConfigManager, idcConfigText), true, false);
            SDKUrlConfig.setIdcConfigUrl(IdcUrlBuilder.build(idcConfig));

        } catch (Exception e) {
            // Any failure in decoding, parsing or IDC handling stamps the current time and
            // rethrows; steps already done, such as the queued save, are not undone.
            ConfigStore.getInstance().setAppCacheTime(System.currentTimeMillis());
            throw e;
        }
    }
}
