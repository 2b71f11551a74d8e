package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The client's token store. */
public final class a {
    private static final String PREFS = "com.vivo.push.tokens";
    private final SharedPreferences prefs;

    private a(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static a a(Context context) {
        return new a(context);
    }

    public String a(String key) {
        return this.prefs.getString(key, null);
    }
}
