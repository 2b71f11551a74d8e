package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's cached client data (the alias); the server may clear it. */
public final class SettingsManager {
    private static final String PREFS = "com.vivo.push.cache";
    private final SharedPreferences prefs;

    private SettingsManager(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SettingsManager getInstance(Context context) {
        return new SettingsManager(context);
    }

    public void putString(String key, String value) {
        this.prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return this.prefs.getString(key, null);
    }

    public void clear() {
        this.prefs.edit().clear().apply();
    }
}
