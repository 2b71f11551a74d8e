package com.huawei.hms.framework.network.grs;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/** Looks a URL up in the services body of a GRS server reply. */
public class ServiceUrlLookup {
    /**
     * @param servicesJson the body: an object of services, each an object of key to URL
     * @return the URL of the key in the service, or "" when there is none
     */
    public static String findUrl(String servicesJson, String service, String key) {
        if (TextUtils.isEmpty(servicesJson)) {
            return "";
        }
        try {
            JSONObject services = new JSONObject(servicesJson);
            JSONObject urls = services.optJSONObject(service);
            return urls == null ? "" : urls.optString(key, "");
        } catch (JSONException e) {
            Logger.w("GrsServices", "bad services body", e);
            return "";
        }
    }
}
