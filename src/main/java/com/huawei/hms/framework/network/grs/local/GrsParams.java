package com.huawei.hms.framework.network.grs.local;

import android.content.Context;
import android.content.SharedPreferences;

/** A GRS key-value store kept in SharedPreferences. */
public class GrsParams {
    private final SharedPreferences preferences;

    public GrsParams(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
