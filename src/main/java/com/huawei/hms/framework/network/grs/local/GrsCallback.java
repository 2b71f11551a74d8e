package com.huawei.hms.framework.network.grs.local;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsRequestManager;
import com.huawei.hms.framework.network.grs.cache.GrsResponse;
import com.huawei.hms.framework.network.grs.report.GrsReportInfo;

/** Joins a GRS client's stores and request manager, and keeps each successful server reply. */
public class GrsCallback {
    public static final String EXPIRE_SUFFIX = "time";

    private final GrsParams results;
    private final GrsRequestManager requestManager;
    private final GrsParams params;

    public GrsCallback(GrsParams results, GrsRequestManager requestManager, GrsParams params) {
        this.results = results;
        this.requestManager = requestManager;
        this.params = params;
    }

    /** The store of server replies: the body under the info's key, its expiry under key + "time". */
    public GrsParams a() {
        return results;
    }

    public GrsRequestManager b() {
        return requestManager;
    }

    /** The store of request parameters. */
    public GrsParams c() {
        return params;
    }

    public void a(GrsBaseInfo baseInfo, GrsResponse response, Context context, GrsReportInfo reportInfo) {
        String key = baseInfo.getGrsParasKey(false, true, context);
        results.b(key, response.getBody());
        results.b(key + EXPIRE_SUFFIX, response.getExpireAt());
    }
}
