/*
 * Resolves a signature string once and caches it in a static field shared by every instance.
 * setAddresses first tries to build it locally through a ServiceVerifyKit builder, fed with the
 * context, an intent, at most one package's signing certificate and the current verify conditions.
 * If that gives nothing, it points ServerConfig at the default address and reads the signature
 * from an AppInfo server response. onUrlChanged overwrites the cached value directly, and
 * getCountryCode returns whatever is cached.
 */
package com.huawei.updatesdk.serveraddress;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.updatesdk.core.utils.ConfigUtils;
import com.huawei.updatesdk.util2.FormatUtils;
import com.huawei.updatesdk.core.utils.PackageUtils;
import com.huawei.updatesdk.core.verify.VerifyConditions;
import com.huawei.updatesdk.core.verify.VerifyConditionsHolder;
import com.huawei.updatesdk.framework.app.context.ContextHolder;
import com.huawei.updatesdk.registry.RequestTask;
import com.huawei.updatesdk.framework.client.registry.model.ServerResponse;
import com.huawei.updatesdk.framework.base.network.bean.ServerConfig;
import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class DefaultSignatureProvider extends ServerAddressProvider {
    /**
     * Null or empty means not yet resolved. Written by setAddresses, loadAppInfo and onUrlChanged.
     */
    private static String signature;

    /**
     * Returns the builder's result, or null when any Throwable is raised on the way, since the
     * local starts as null and the catch only logs.
     */
    private String createSignature(List<String> pkgList) {
        String TAG = StringDecoder.decode("").intern();
        String signature = null;
        try {
            Context context = ContextHolder.getInstance().getContext();
            ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder();
            Intent intent = new Intent(StringDecoder.decode("").intern());
            builder.c(context).e(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
            // signers are only restricted when a single package is given
            if (!FormatUtils.isEmpty(pkgList) && pkgList.size() < 2) {
                // For a one-element list such as ["a"], the loop runs once. An empty certificate
                // is skipped, and if none remain, d is never called.
                List<String> packageList = new ArrayList<>();
                for (String pkg : pkgList) {
                    String sign = PackageUtils.getSignature(context, pkg);
                    if (!TextUtils.isEmpty(sign)) {
                        packageList.add(sign);
                    }
                }
                if (!FormatUtils.isEmpty(packageList)) {
                    builder.d(packageList);
                }
            }

            VerifyConditions cache = VerifyConditionsHolder.get();
            List<String> keys = cache.getValues();
            // Each value is added under the same condition name. A null list from getValues makes
            // the loop throw, which the catch turns into a null result.
            for (String key : keys) {
                builder.a(cache.getName(), key);
            }
            // This may be empty, and setAddresses then falls back to the server.
            signature = builder.b();
            UpdateLog.info(TAG, StringDecoder.decode("").intern() + signature);
        } catch (Throwable e) {
            UpdateLog.error(TAG, StringDecoder.decode("").intern() + e.toString());
        }
        return signature;
    }

    /**
     * The server URL is set before the request is built. On an unsuccessful response, or one with
     * no AppInfo, the cached signature is left unchanged.
     */
    private void loadAppInfo() {
        ServerConfig.setServerUrl(getDefaultAddress(ContextHolder.getInstance().getContext()));
        AppInfoRequest reqBean = new AppInfoRequest(null);
        ServerResponse response = new RequestTask(reqBean, null).requestWithRetry();
        if (response.isSuccessful()) {
            AppInfoResponse resBean = (AppInfoResponse) response;
            AppInfo info = resBean.getAppInfo();
            String TAG = StringDecoder.decode("").intern();
            if (info != null) {
                signature = resBean.getAppInfo().getSignature();
                UpdateLog.info(TAG, StringDecoder.decode("").intern() + signature);
            } else {
                UpdateLog.info(TAG, StringDecoder.decode("").intern() + resBean.toString());
            }
        }
    }

    @Override
    public String getServiceName() {
        return StringDecoder.decode("").intern();
    }

    @Override
    public String getDefaultAddress(Context context) {
        return ConfigUtils.getString(context, StringDecoder.decode("").intern());
    }

    @Override
    public void onUrlChanged(String source) {
        String msg = StringDecoder.decode("").intern() + source;
        UpdateLog.info(StringDecoder.decode("").intern(), msg);
        // Replaces the cache without any check. A non-empty value makes later setAddresses calls
        // return early.
        signature = source;
    }

    @Override
    public void setAddresses(List<String> pkgs) {
        // Once resolved, later calls ignore their package list.
        if (!TextUtils.isEmpty(signature)) {
            return;
        }
        // falls back to the server when no local signature could be built
        if (TextUtils.isEmpty(signature = createSignature(pkgs))) {
            loadAppInfo();
        }
        UpdateLog.info(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + signature);
    }

    @Override
    public String getCountryCode() {
        // Null until one of the writers has run.
        return signature;
    }
}
