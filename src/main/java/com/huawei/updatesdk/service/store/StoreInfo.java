package com.huawei.updatesdk.service.store;

import java.util.List;

/** An app store the update SDK can hand the update to. */
public abstract class StoreInfo {
    public abstract String getName();

    public abstract int getType();

    public abstract String getSign();

    public abstract String getProductModel();

    public abstract List<String> getPackageNames();
}
