/*
 * Resolves a service address from cached callback results and, when the address is empty or its
 * stored expiry value is judged expired, requests fresh configuration through the callback's
 * request manager. Before that request, the JSON of a new GrsReportInfo is merged into one entry
 * of the callback's params. With loadFromServer true the query blocks and the address is
 * re-extracted from the response body. Otherwise a background query is started and the cached
 * address is returned as found.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.ServiceUrlLookup;
import com.huawei.hms.framework.network.grs.cache.GrsResponse;
import com.huawei.hms.framework.network.grs.cache.JsonArrayMerger;
import com.huawei.hms.framework.network.grs.local.GrsCallback;
import com.huawei.hms.framework.network.grs.local.GrsParams;
import com.huawei.hms.framework.network.grs.report.GrsReportInfo;
import com.huawei.hms.framework.network.grs.store.ExpiryChecks;

import org.json.JSONException;

public class GeoIpCountryQuery {
    private GrsBaseInfo b;

    private Context a;

    private GrsCallback callback;

    public GeoIpCountryQuery(Context context, GrsCallback grsCallback, GrsBaseInfo grsBaseInfo) {
        this.a = context;
        this.b = grsBaseInfo;
        this.callback = grsCallback;
    }

    /**
     * When loadFromServer is false, the returned value may be empty or stale, because the
     * asynchronous refresh does not change it.
     */
    public String query(boolean loadFromServer) {
        String address = callback.getResults().get(StringDecoder._se_v1("").intern(), "");
        String serviceName = StringDecoder._se_v1("").intern();
        String lookupKey = StringDecoder._se_v1("").intern();

        address = ServiceUrlLookup.findUrl(address, serviceName, lookupKey);
        String message = StringDecoder._se_v1("").intern() + address;
        String tag = StringDecoder._se_v1("").intern();
        Logger.i(tag, message);
        String expiredStr = callback.getResults().get(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // Stays 0 when the stored value is missing, fails the pattern check or fails to parse, and
        // that 0 is what ExpiryChecks.isExpired then evaluates.
        long grsParasKeyCacheExpire = 0;
        if (!TextUtils.isEmpty(expiredStr) && expiredStr.matches(StringDecoder._se_v1("").intern())) {
            try {
                grsParasKeyCacheExpire = Long.parseLong(expiredStr);
            } catch (NumberFormatException e) {
                Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            }
        }
        // Either condition alone is enough to trigger a refresh, so a non-empty cached address is
        // still refreshed once expired.
        if (TextUtils.isEmpty(address)
                || ExpiryChecks.isExpired(Long.valueOf(grsParasKeyCacheExpire))) {
            GrsReportInfo grs = new GrsReportInfo(b, a);
            grs.addKey(serviceName);
            GrsParams grsParams = callback.getParams();
            if (grsParams != null) {
                String grsParasKey = StringDecoder._se_v1("").intern();
                String copyResult = grsParams.get(grsParasKey, "");
                String afterCopy = null;
                try {
                    // If merging throws, afterCopy stays null and the existing params entry is
                    // left unchanged rather than overwritten.
                    afterCopy = JsonArrayMerger.merge(copyResult, grs.toJson());
                } catch (JSONException e) {
                    Logger.w(tag, StringDecoder._se_v1("").intern(), e);
                }
                if (!TextUtils.isEmpty(afterCopy)) {
                    grsParams.put(grsParasKey, afterCopy);
                }
            }
            if (loadFromServer) {
                GrsResponse serverQueryResult = callback.getRequestManager().queryConfig(grs, serviceName, grsParams);
                // A null response keeps the cached address, so the method may still return an
                // empty string.
                if (serverQueryResult != null) {
                    address = ServiceUrlLookup.findUrl(serverQueryResult.getBody(), serviceName, lookupKey);
                }
                Logger.i(tag, StringDecoder._se_v1("").intern() + address);
            } else {
                Logger.i(tag, StringDecoder._se_v1("").intern());
                // The request is only started here, and the address returned below is the one read
                // from the cache.
                callback.getRequestManager().queryConfigAsync(grs, null, serviceName, grsParams);
            }
        }
        return address;
    }
}
