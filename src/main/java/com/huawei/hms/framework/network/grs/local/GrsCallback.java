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
    public GrsParams getResults() {
        return results;
    }

    public GrsRequestManager getRequestManager() {
        return requestManager;
    }

    /** The store of request parameters. */
    public GrsParams getParams() {
        return params;
    }

    public void saveResponse(GrsBaseInfo baseInfo, GrsResponse response, Context context, GrsReportInfo reportInfo) {
        String key = baseInfo.getGrsParasKey(false, true, context);
        results.put(key, response.getBody());
        results.put(key + EXPIRE_SUFFIX, response.getExpireAt());
    }
}
