package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.cache.GrsResponse;

/** The result of an asynchronous GRS server query. */
public interface GrsQueryCallback {
    void onSuccess(GrsResponse response);

    void onFailure();
}
