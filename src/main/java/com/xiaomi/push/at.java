package com.xiaomi.push;

import android.content.Context;

/** Saved times (such as the last upload) by preferences file and key; a value of another kind reads as 0. */
public final class at {

    private static volatile at instance;
    private final Context context;

    private at(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static at a(Context context) {
        if (instance == null) {
            synchronized (at.class) {
                if (instance == null) {
                    instance = new at(context);
                }
            }
        }
        return instance;
    }

    public long a(String prefsName, String key) {
        Object value = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll().get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    public void a(String prefsName, String key, long value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
