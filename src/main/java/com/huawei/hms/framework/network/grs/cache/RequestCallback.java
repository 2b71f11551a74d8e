package com.huawei.hms.framework.network.grs.cache;

/** Gets the response of each GRS request as it completes. */
public interface RequestCallback {
    void onComplete(GrsResponse response);
}
