package com.huawei.updatesdk.core.storage;

import com.huawei.updatesdk.service.storage.KeyValueStore;

/** The store address that the store's provider gave per country, and when it gave it. */
public final class SettingsStore {
    private static final SettingsStore INSTANCE = new SettingsStore();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    public long getTimestamp(String key) {
        return KeyValueStore.getInstance().getLong("time." + key);
    }

    public void setUpdateTime(String key, long time) {
        KeyValueStore.getInstance().putLong("time." + key, time);
    }

    public String getValue(String key) {
        return KeyValueStore.getInstance().getString("value." + key);
    }

    public void setSignature(String key, String value) {
        KeyValueStore.getInstance().putString("value." + key, value);
    }
}
