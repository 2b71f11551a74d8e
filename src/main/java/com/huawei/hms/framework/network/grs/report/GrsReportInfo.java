/*
 * Collects what a GRS report needs and turns it into a JSON string. Callers add keys through
 * addKey, and toJson then picks the source. With no keys, it reads the URL records that
 * GrsInfoStore keeps for this app's package and base info. Otherwise it serializes the added keys.
 * Either way the values go into one JSON array under a single field, and an empty string comes
 * back when nothing can be built.
 */
package com.huawei.hms.framework.network.grs.report;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.parser.GrsInfoStore;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsReportInfo {

    private GrsBaseInfo baseInfo;

    private Context context;

    /**
     * The HashSet removes duplicate keys, and the order of keys in the output array is not fixed.
     */
    private Set<String> keys = new HashSet<>();

    public GrsReportInfo(GrsBaseInfo info, Context httpContext) {
        baseInfo = info;
        context = httpContext;
    }

    private String buildJsonFromRecords() {
        GrsInfoStore store = GrsInfoStore.getInstance(context.getPackageName(), baseInfo);
        Set<String> recordUrls = store.getRecords();
        // No records gives an empty string, not an object holding an empty array.
        if (recordUrls.isEmpty()) {
            return "";
        }

        JSONObject json = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        for (String url : recordUrls) {
            jsonArr.put(url);
        }
        try {
            json.put(StringDecoder._se_v1("").intern(), jsonArr);
        } catch (JSONException e) {
            return "";
        }
        Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), json.toString());
        return json.toString();
    }

    private String buildJsonFromKeys() {
        String tag = StringDecoder._se_v1("").intern();
        Logger.v(tag, StringDecoder._se_v1("").intern());

        JSONObject json = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        for (String key: keys) {
            jsonArr.put(key);
        }
        try {
            json.put(StringDecoder._se_v1("").intern(), jsonArr);
        } catch (JSONException e) {
            return "";
        }
        Logger.v(tag, StringDecoder._se_v1("").intern(), json.toString());
        return json.toString();
    }

    public Context getContext() {
        return this.context;
    }

    public void addKey(String key) {
        keys.add(key);
    }

    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public String toJson() {
        if (keys.size() == 0) {
            return buildJsonFromRecords();
        }
        return buildJsonFromKeys();
    }

    /**
     * Returns the live set, so any change made through it changes what toJson emits.
     */
    public Set<String> getKeys() {
        return keys;
    }

}
