package com.igexin.push.core.d;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.push.core.PushConfig;

/** The SDK's small key/value file (switches and last-run times), kept in the app's preferences. */
public final class PropertyFileStore {
    private static final PropertyFileStore INSTANCE = new PropertyFileStore();

    private PropertyFileStore() {
    }

    public static PropertyFileStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        Context context = PushConfig.appContext != null ? PushConfig.appContext : PushConfig.context;
        return context == null ? null
                : context.getSharedPreferences(PropertyFileStore.class.getName(), Context.MODE_PRIVATE);
    }

    /** Stores a Boolean, Long, Integer or String value; false when there is no context yet. */
    public boolean put(String key, Object value) {
        SharedPreferences preferences = preferences();
        if (preferences == null) {
            return false;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        return editor.commit();
    }

    public boolean put2(String key, Object value) {
        return put(key, value);
    }

    public boolean setProperty(String key, Object value) {
        return put(key, value);
    }

    public boolean getBoolean(String key, boolean... defaultValue) {
        boolean fallback = defaultValue.length > 0 && defaultValue[0];
        SharedPreferences preferences = preferences();
        try {
            return preferences == null ? fallback : preferences.getBoolean(key, fallback);
        } catch (ClassCastException e) {
            return fallback;
        }
    }

    public long getLong(String key) {
        SharedPreferences preferences = preferences();
        try {
            return preferences == null ? 0L : preferences.getLong(key, 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }
}
