/*
 * Resolves the server URL for one service. When UpdateSettings holds a service country, it asks
 * GrsClient synchronously for that country. It falls back to the subclass's getDefaultAddress when
 * no country is set, when the lookup throws, or when the answer is empty. refreshAddress uses
 * RequestChecker and a 24-hour timestamp in SettingsStore to decide whether a new lookup is due.
 * If a stored value is still fresh, it is copied into UpdateSettings as the service country.
 * Otherwise UriSignatureTask runs on a new single-thread executor, with a wait of up to one
 * second.
 */
package com.huawei.updatesdk.serveraddress;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.core.storage.SettingsStore;
import com.huawei.updatesdk.core.util.RequestChecker;
import com.huawei.updatesdk.framework.app.context.ContextHolder;
import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.framework.base.log.core.impl.ErrorLogger;
import com.huawei.updatesdk.service.otaupdate.UpdateSettings;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class ServerAddressProvider {
    public abstract String getCountryCode();

    public abstract String getDefaultAddress(Context context);

    public abstract String getServiceName();

    public abstract void setAddresses(List<String> list);

    public boolean allowCachedResult() {
        return false;
    }

    public void onUrlChanged(String url) {
    }

    public String getServerAddress(Context context) {
        String country = UpdateSettings.getInstance().getServiceCountry();
        if (TextUtils.isEmpty(country)) {
            UpdateLog.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return getDefaultAddress(context);
        }
        return queryGrsUrl(context, country);
    }

    private String queryGrsUrl(Context context, String countryCode) {
        String TAG = StringDecoder._se_v1("").intern();
        String server = null;
        try {
            GrsBaseInfo info = new GrsBaseInfo();
            info.setSerCountry(countryCode);
            server = new GrsClient(context, info).synGetGrsUrl(getServiceName(), StringDecoder._se_v1("").intern());
        } catch (Throwable e) {
            // Catching Throwable means any failure in the GRS call, including errors, leaves
            // server null and leads to the default address.
            UpdateLog.warn(TAG, StringDecoder._se_v1("").intern() + e.toString());
        }
        if (TextUtils.isEmpty(server)) {
            UpdateLog.info(TAG, StringDecoder._se_v1("").intern());
            return getDefaultAddress(context);
        }
        // Only the part before the first dot is logged, not the full URL.
        UpdateLog.info(TAG, StringDecoder._se_v1("").intern() + extractHost(server));
        return server;
    }

    private String extractHost(String grsRespone) {
        if (grsRespone == null) {
            return null;
        }
        try {
            // indexOf(46) finds the first '.', so "a.b.c" gives "a". With no dot it returns -1 and
            // substring throws, which is caught and yields null.
            return grsRespone.substring(0, grsRespone.indexOf(46));
        } catch (Exception e) {
            ErrorLogger.info(StringDecoder._se_v1("").intern(), e.toString());
            return null;
        }
    }

    private boolean isCacheExpired(Context context, String countryCode) {
        // When RequestChecker refuses, the method reports the cache as not expired, so no lookup
        // starts.
        if (!RequestChecker.canRequest(context, countryCode, allowCachedResult())) {
            return false;
        }
        // queried within the last 24 hours: reuse the stored result
        if (Math.abs(System.currentTimeMillis() - SettingsStore.getInstance().getTimestamp(countryCode)) < 86400000) {
            UpdateSettings.getInstance().setServiceCountry(SettingsStore.getInstance().getValue(countryCode));
            return false;
        }
        return true;
    }

    public void refreshAddress() {
        Context ctx = ContextHolder.getInstance().getContext();
        String country = getCountryCode();
        if (isCacheExpired(ctx, country)) {
            // Formatting with Locale.ROOT keeps the request string independent of the device
            // locale.
            AsyncTask<Void, Void, String> asyncTask = new UriSignatureTask(String.format(Locale.ROOT, StringDecoder._se_v1("").intern(), country), country);
            asyncTask.executeOnExecutor(Executors.newSingleThreadExecutor(), new Void[0]);
            try {
                // Blocks the caller for at most 1000 ms. A timeout or a task failure is only
                // logged, and the task is not cancelled, so it may still finish later.
                asyncTask.get(1000, TimeUnit.MILLISECONDS);
            } catch (Exception exp) {
                UpdateLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + exp.toString());
            }
        }
    }
}
