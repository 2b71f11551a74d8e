package com.huawei.updatesdk.util.check;

import android.os.SystemProperties;

/** Reads system properties. */
public final class Hasher {
    private Hasher() {
    }

    public static String hash(String key, String def) {
        return getString(key, def);
    }

    public static String getString(String key, String def) {
        try {
            return SystemProperties.get(key, def);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static int getInt(String key, int def) {
        try {
            return SystemProperties.getInt(key, def);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
