package com.huawei.updatesdk.service.appmgr.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.H7520b0b0;

import com.huawei.updatesdk.framework.app.context.ContextHolder;
import com.huawei.updatesdk.framework.client.registry.model.TaskRequest;
import com.huawei.updatesdk.hashcache.ApkHashCache;
import com.huawei.updatesdk.service.store.ProductInfo;
import com.huawei.updatesdk.util.check.EnvCheck;
import com.huawei.updatesdk.util2.SourceType;

/** Asks the store server whether a newer version of this app exists, with the device's facts. */
public class CheckUpdateRequest extends TaskRequest {
    public String serviceCountry;

    public String packageName;

    public long versionCode;

    public String apkHash;

    public int envFlag = EnvCheck.getFlag();

    public int sourceType = SourceType.getInstance().getType();

    public String productModel = new ProductInfo().getProductModel();

    public CheckUpdateRequest(String serviceCountry) {
        this.method = H7520b0b0._se_v1("").intern();
        this.serviceCountry = serviceCountry;
        Context context = ContextHolder.getInstance().getContext();
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = info.getLongVersionCode();
            apkHash = ApkHashCache.getInstance().getApkHash(info);
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
    }
}
