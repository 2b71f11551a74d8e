package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.b.LocalConfigManager;
import com.huawei.hms.framework.network.grs.cache.GrsRequestManager;
import com.huawei.hms.framework.network.grs.cache.GrsResponse;
import com.huawei.hms.framework.network.grs.local.GrsCallback;
import com.huawei.hms.framework.network.grs.local.GrsParams;
import com.huawei.hms.framework.network.grs.parser.GrsInfoStore;
import com.huawei.hms.framework.network.grs.parser.ResponseParser;
import com.huawei.hms.framework.network.grs.report.GrsReportInfo;
import com.huawei.hms.framework.network.grs.store.ExpiryChecks;

/**
 * Resolves the URL of a service: from the kept server reply while it is fresh, else from the
 * GRS servers, else from the app's local route config.
 */
public class GrsClient {
    private static final String TAG = "GrsClient";
    private static final String RESULTS_STORE = "grs_results";
    private static final String PARAMS_STORE = "grs_params";
    private static final GrsRequestManager REQUEST_MANAGER = new GrsRequestManager();

    private final Context context;
    private final GrsBaseInfo baseInfo;
    private final GrsCallback callback;
    private final LocalConfigManager localConfig;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.baseInfo = baseInfo;
        this.callback = new GrsCallback(new GrsParams(this.context, RESULTS_STORE), REQUEST_MANAGER,
            new GrsParams(this.context, PARAMS_STORE));
        REQUEST_MANAGER.setCallback(callback);
        this.localConfig = new ResponseParser(this.context, true);
        localConfig.updateCountryGroupIds(baseInfo);
        GrsInfoStore.register(this.context.getPackageName(), baseInfo, localConfig);
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String grsParasKey = baseInfo.getGrsParasKey(false, true, context);
        GrsParams results = callback.getResults();
        String url = ServiceUrlLookup.findUrl(results.get(grsParasKey, ""), serviceName, key);
        String expireAt = results.get(grsParasKey + GrsCallback.EXPIRE_SUFFIX, "");
        if (!TextUtils.isEmpty(url) && !ExpiryChecks.isExpired(parseLong(expireAt))) {
            Logger.i(TAG, "url of %s from the kept reply", serviceName);
            return url;
        }
        GrsReportInfo reportInfo = new GrsReportInfo(baseInfo, context);
        reportInfo.addKey(serviceName);
        GrsResponse response = callback.getRequestManager().queryConfig(reportInfo, serviceName, callback.getParams());
        if (response != null && response.isSuccess()) {
            url = ServiceUrlLookup.findUrl(response.getBody(), serviceName, key);
            if (!TextUtils.isEmpty(url)) {
                Logger.i(TAG, "url of %s from the server", serviceName);
                return url;
            }
        }
        Logger.i(TAG, "url of %s from the local config", serviceName);
        return localConfig.getUrl(context, callback, baseInfo, serviceName, key, true);
    }

    private static Long parseLong(String value) {
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
