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
    private final Map<String, ActivityHolder> cache = new HashMap<>();

    private ApkHashCache() {
    }

    public static synchronized ApkHashCache getInstance() {
        if (instance == null) {
            instance = new ApkHashCache();
        }
        return instance;
    }

    public String getApkHash(PackageInfo packageInfo) {
        if (packageInfo == null || packageInfo.packageName == null || TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir)) {
            return null;
        }
        ActivityHolder activityHolder = this.cache.get(packageInfo.packageName);
        if (activityHolder != null && activityHolder.getLastUpdateTime() == packageInfo.lastUpdateTime && activityHolder.getVersionCode() == packageInfo.versionCode) {
            return activityHolder.getHash();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(packageInfo.lastUpdateTime);
        stringBuilder.append(packageInfo.versionCode);
        stringBuilder.append(packageInfo.packageName);
        String str = StringDecoder.decode("").intern() + packageInfo.packageName;
        String str2 = StringDecoder.decode("").intern() + packageInfo.packageName;
        boolean changed = !TextUtils.equals(stringBuilder.toString(), KeyValueStore.getInstance().getString(str));
        if (changed) {
            KeyValueStore.getInstance().putString(str, stringBuilder.toString());
        }
        // Recompute the digest when no digest is stored or the package stamp changed.
        String hash = KeyValueStore.getInstance().getString(str2);
        if (TextUtils.isEmpty(hash) || changed) {
            hash = FileUtils.fileDigest(packageInfo.applicationInfo.sourceDir, StringDecoder.decode("").intern());
            KeyValueStore.getInstance().putString(str2, hash);
        }
        ActivityHolder activityHolder2 = new ActivityHolder();
        activityHolder2.setHash(hash);
        activityHolder2.setLastUpdateTime(packageInfo.lastUpdateTime);
        activityHolder2.setVersionCode(packageInfo.versionCode);
        this.cache.put(packageInfo.packageName, activityHolder2);
        return hash;
    }
}
