package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.PushClient;

/** The SDK's stored numbers (the intervals the server sets). */
public final class PreferenceUtil {
    private static final String PREFS = "com.vivo.push.preferences";
    private final SharedPreferences prefs;

    private PreferenceUtil(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance() {
        return new PreferenceUtil(PushClient.getInstance().getContext());
    }

    public void putInt(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }
}
