package com.vivo.push.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The app's push settings from its manifest's meta-data: its ids and its secret. */
public final class ManifestSettings {
    public static final String META_SECRET = "com.vivo.push.api_key";
    private final Store store;

    private ManifestSettings(Bundle metaData) {
        this.store = new Store(metaData == null ? new Bundle() : metaData);
    }

    public static ManifestSettings getInstance(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return new ManifestSettings(info.metaData);
        } catch (PackageManager.NameNotFoundException e) {
            return new ManifestSettings(null);
        }
    }

    public Store getStore() {
        return this.store;
    }

    public static final class Store {
        private final Bundle metaData;

        Store(Bundle metaData) {
            this.metaData = metaData;
        }

        /** The value of one setting, as text. */
        public String getString(String key) {
            Object value = this.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        }

        /** The app's secret. */
        public String getSecret() {
            return getString(META_SECRET);
        }
    }
}
