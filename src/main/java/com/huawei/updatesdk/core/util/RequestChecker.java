package com.huawei.updatesdk.core.util;

import android.content.Context;
import android.text.TextUtils;

/** Whether the store's provider may be asked for the address of a country. */
public final class RequestChecker {
    private RequestChecker() {
    }

    public static boolean canRequest(Context context, String key, boolean allowCached) {
        return context != null && allowCached && !TextUtils.isEmpty(key);
    }
}
