/*
 * Handles the result of an ID request. On success it sends two broadcasts restricted to the app's
 * own package, carrying the ID under one extra key. It then asks GtcManager to load a module
 * described by the constructor arguments and the ID. Failure is ignored.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.logging.AppLogger;

public final class SdkLoadCallback extends GtcIdCallback.Stub {
    private final Context context;
    private final String version;
    private final int moduleId;
    private final String appId;

    public SdkLoadCallback(Context context, String version, int moduleId, String appId) {
        this.context = context;
        this.version = version;
        this.moduleId = moduleId;
        this.appId = appId;
    }

    @Override
    public final void onFailure(String error) {
    }

    @Override
    public final void onSuccess(final String gtId) {
        String extraKey = StringDecoder._se_v1("").intern();
        // Broadcast with the package name as action
        try {
            // A null or empty ID sends nothing and only logs. Each broadcast sits in its own try,
            // so an exception from the first does not stop the second.
            if (!TextUtils.isEmpty(gtId)) {
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setAction(context.getPackageName());
                intent.putExtra(extraKey, gtId);
                context.sendBroadcast(intent);
            } else {
                AppLogger.debug(StringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
            AppLogger.fileLogThrowable(e);
        }
        // Broadcast restricted to the own package with the version as action
        try {
            if (!TextUtils.isEmpty(gtId)) {
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setAction(version);
                intent.putExtra(extraKey, gtId);
                context.sendBroadcast(intent);
            } else {
                AppLogger.debug(StringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
            AppLogger.fileLogThrowable(e);
        }
        // Runs even when gtId is empty, so cid may be null or empty. The module name is a fixed
        // prefix followed by moduleId; for example, 3 gives the prefix plus "3".
        GtcManager.getInstance().loadSdk(new SdkInfo.Builder().moduleName(StringDecoder._se_v1("").intern() + moduleId).appid(appId).version(version).cid(gtId).build());
    }
}
