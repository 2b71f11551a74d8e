package com.getui.gtc.dyc;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.dyc.log.GtcLog;
import com.getui.gtc.net.HttpClientHolder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The dynamic config groups: saved as JSON by key in the app's private preferences with the time
 * they were saved. A group asked for by an SdkConfig is fetched again from its service url once
 * older than its cache duration (POST {appId, appKey, appSecret, channel, tag}, answer: a JSON
 * object of strings); when the fetch fails the saved group is used.
 */
public final class ConfigRepository {

    private static final ConfigRepository INSTANCE = new ConfigRepository();
    private static final String TIME_SUFFIX = "#time";

    public static ConfigRepository getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return GtcProvider.context().getSharedPreferences("gtc_dyc", Context.MODE_PRIVATE);
    }

    public Map<String, Map<String, String>> getAllConfigs() {
        Map<String, Map<String, String>> all = new HashMap<>();
        for (String key : prefs().getAll().keySet()) {
            if (!key.endsWith(TIME_SUFFIX)) {
                Map<String, String> config = getConfigByKey(key);
                if (config != null) {
                    all.put(key, config);
                }
            }
        }
        return all;
    }

    public Map<String, String> getConfigByKey(String key) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            GtcLog.logWarning(e);
            return null;
        }
    }

    public Map<String, String> getConfig(SdkConfig config) {
        String key = config.getConfigName();
        Map<String, String> saved = getConfigByKey(key);
        long savedAt = prefs().getLong(key + TIME_SUFFIX, 0L);
        if (saved != null && System.currentTimeMillis() - savedAt < config.getCacheDuration()) {
            return saved;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("appId", config.getAppId());
            body.put("appKey", config.getAppKey());
            body.put("appSecret", config.getAppSecret());
            body.put("channel", config.getAppChannel());
            body.put("tag", config.getTag());
            Request request = new Request.Builder().url(config.getServiceUrl()).method("POST")
                    .body(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body.toString()))
                    .tag(key).build();
            Map<String, String> fetched = toMap(new JSONObject(
                    HttpClientHolder.httpClient.newCall(request).execute().body().string()));
            saveConfig(key, fetched);
            if (config.getListener() != null) {
                config.getListener().onConfigChanged(key, fetched);
            }
            return fetched;
        } catch (Exception e) {
            GtcLog.logWarning(e);
            return saved;
        }
    }

    public void saveConfig(String key, Map<String, String> config) {
        prefs().edit().putString(key, new JSONObject(config).toString())
                .putLong(key + TIME_SUFFIX, System.currentTimeMillis()).apply();
        ConfigDispatcher.getInstance().dispatch(key, config);
    }

    private static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String k = keys.next();
            map.put(k, json.optString(k));
        }
        return map;
    }
}
