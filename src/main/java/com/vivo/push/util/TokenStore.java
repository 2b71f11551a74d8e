package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The client's token store. */
public final class TokenStore {
    private static final String PREFS = "com.vivo.push.tokens";
    private final SharedPreferences prefs;

    private TokenStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static TokenStore getInstance(Context context) {
        return new TokenStore(context);
    }

    public String getToken(String key) {
        return this.prefs.getString(key, null);
    }
}
