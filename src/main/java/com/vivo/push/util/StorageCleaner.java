package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Clears one of the SDK's stores by name. */
public final class StorageCleaner {
    private SharedPreferences prefs;

    public void init(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void clear() {
        this.prefs.edit().clear().apply();
    }
}
