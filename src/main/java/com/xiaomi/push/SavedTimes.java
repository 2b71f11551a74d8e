package com.xiaomi.push;

import android.content.Context;

/** Saved times (such as the last upload) by preferences file and key; a value of another kind reads as 0. */
public final class SavedTimes {

    private static volatile SavedTimes instance;
    private final Context context;

    private SavedTimes(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SavedTimes getInstance(Context context) {
        if (instance == null) {
            synchronized (SavedTimes.class) {
                if (instance == null) {
                    instance = new SavedTimes(context);
                }
            }
        }
        return instance;
    }

    public long getTime(String prefsName, String key) {
        Object value = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll().get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    public void putTime(String prefsName, String key, long value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
