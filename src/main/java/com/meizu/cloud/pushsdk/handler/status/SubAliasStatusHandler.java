package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.dispatch.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class SubAliasStatusHandler extends AbstractMessageHandler {

    public SubAliasStatusHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    /**
     * The alias is keyed by this app's own package name, not by the intent's target package.
     */
    private void saveAlias(String alias){
        PackageUtils.saveAlias(getContext(), getContext().getPackageName(), alias);
    }

    @Override
    public int getHandlerType() {
        return 4096;
    }

    public void handleSubAliasStatus(SubAliasStatus aliasStatus, NotificationCallback callback) {
        if (getPushHandler() != null && aliasStatus != null) {
            getPushHandler().onSubAliasStatus(getContext(), aliasStatus);
        }
    }

    @Override
    public void presentNotification(Object o, NotificationCallback callback) {
        // The cast throws ClassCastException for anything other than a SubAliasStatus.
        handleSubAliasStatus((SubAliasStatus) o, callback);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        if(StringDecoder._se_v1("").intern().equals(action)){
            String payload = getPayload(intent);
            if(StringDecoder._se_v1("").intern().equals(payload))
                return true;
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseSubAliasStatus(intent);
    }

    public SubAliasStatus parseSubAliasStatus(Intent intent) {
        String statusMessage = intent.getStringExtra(StringDecoder._se_v1("").intern());
        SubAliasStatus subAliasStatus;
        // The string form wins when it is non-empty. Otherwise the serializable extra is used,
        // which is null when absent.
        if (!TextUtils.isEmpty(statusMessage)) {
            subAliasStatus = StatusParser.toSubAliasStatus(statusMessage);
        } else {
            subAliasStatus = (SubAliasStatus) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        }
        String code = subAliasStatus != null ? subAliasStatus.getCode() : null;
        // Calling equals on the constant makes a null code, including the null-status case, give
        // false. So getAlias is never reached with a null status.
        if (StringDecoder._se_v1("").intern().equals(code))
            saveAlias(subAliasStatus.getAlias());
        return subAliasStatus;
    }
}
