/*
 * Reads a cache configuration from a JSON asset once and keeps it in a static field, so later
 * calls return that same instance. One nested object supplies the server URL list, query path, app
 * name format and timeout in seconds.
 */
package com.huawei.hms.framework.network.grs.request.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.report.CacheConfig;
import com.huawei.hms.framework.network.grs.store.AssetReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsCacheLoader {
    private static final String TAG = "";

    private static CacheConfig cacheConfig;

    /**
     * Synchronized so concurrent first callers parse the asset only once; a missing or empty asset
     * returns null without caching, so the next call reads it again.
     */
    public static synchronized CacheConfig loadConfig(Context context) {
        if (cacheConfig != null) {
            return cacheConfig;
        }

        String jsonStr = AssetReader.readAssetAsString(StringDecoder.decode("").intern(), context);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject input = new JSONObject(jsonStr);
            JSONObject root = input.getJSONObject(StringDecoder.decode("").intern());
            List<String> packages = null;
            // getJSONArray throws when the array is missing, sending control to the catch; an
            // empty array leaves packages null rather than an empty list.
            JSONArray json = root.getJSONArray(StringDecoder.decode("").intern());
            if (json != null && json.length() > 0) {
                packages = new ArrayList<>();
                for (int i = 0; i < json.length(); i++) {
                    packages.add(json.get(i).toString());
                }
            }
            // The field is set before the remaining values are read, so a JSONException from a
            // later getter leaves a partly filled config cached and returned by this and every
            // later call.
            cacheConfig = new CacheConfig();
            cacheConfig.setServerUrls(packages);
            cacheConfig.setQueryPath(root.getString(StringDecoder.decode("").intern()));
            cacheConfig.setAppNameFormat(root.getString(StringDecoder.decode("").intern()));
            cacheConfig.setTimeoutSeconds(root.getInt(StringDecoder.decode("").intern()));
        } catch (JSONException e) {
            // A failure before the field is set returns null and leaves the next call to try
            // again.
            Logger.w(TAG, StringDecoder.decode("").intern(), e);
        }
        return cacheConfig;
    }
}
