/*
 * Returns a digest of an installed package's file, caching it in memory per package name and
 * persisting both the digest and a stamp in a key-value store. An in-memory entry is reused while
 * its lastUpdateTime and versionCode still match. Otherwise the persisted stamp decides whether
 * the stored digest is still valid or the file at sourceDir must be digested again.
 */
package com.huawei.updatesdk.hashcache;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.service.storage.KeyValueStore;
import com.huawei.updatesdk.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class ApkHashCache {
    private static ApkHashCache instance;
    /**
     * Keyed by package name, with entries only added or replaced here.
     */
    private final Map<String, ActivityHolder> cache = new HashMap<>();

    private ApkHashCache() {
    }

    /**
     * Being synchronized keeps two threads from creating separate instances.
     */
    public static synchronized ApkHashCache getInstance() {
        if (instance == null) {
            instance = new ApkHashCache();
        }
        return instance;
    }

    public String getApkHash(PackageInfo packageInfo) {
        // Rejected inputs return null without reading or writing either cache.
        if (packageInfo == null || packageInfo.packageName == null || TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir)) {
            return null;
        }
        ActivityHolder cached = this.cache.get(packageInfo.packageName);
        // Both values must match, so a reinstall with the same versionCode but a newer
        // lastUpdateTime misses.
        if (cached != null && cached.getLastUpdateTime() == packageInfo.lastUpdateTime && cached.getVersionCode() == packageInfo.versionCode) {
            return cached.getHash();
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The parts are joined without separators, for example lastUpdateTime 1700, versionCode 3
        // and package a.b give 17003a.b.
        stringBuilder.append(packageInfo.lastUpdateTime);
        stringBuilder.append(packageInfo.versionCode);
        stringBuilder.append(packageInfo.packageName);
        String stampKey = StringDecoder.decode("").intern() + packageInfo.packageName;
        String hashKey = StringDecoder.decode("").intern() + packageInfo.packageName;
        // With no stored stamp the comparison is against null and yields changed true.
        boolean changed = !TextUtils.equals(stringBuilder.toString(), KeyValueStore.getInstance().getString(stampKey));
        if (changed) {
            KeyValueStore.getInstance().putString(stampKey, stringBuilder.toString());
        }
        // Recompute the digest when no digest is stored or the package stamp changed.
        String hash = KeyValueStore.getInstance().getString(hashKey);
        if (TextUtils.isEmpty(hash) || changed) {
            hash = FileUtils.fileDigest(packageInfo.applicationInfo.sourceDir, StringDecoder.decode("").intern());
            KeyValueStore.getInstance().putString(hashKey, hash);
        }
        ActivityHolder entry = new ActivityHolder();
        entry.setHash(hash);
        entry.setLastUpdateTime(packageInfo.lastUpdateTime);
        entry.setVersionCode(packageInfo.versionCode);
        this.cache.put(packageInfo.packageName, entry);
        return hash;
    }
}
