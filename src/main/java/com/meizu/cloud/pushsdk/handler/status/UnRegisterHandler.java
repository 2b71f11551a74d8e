/*
 * Turns unregister-result intents into UnRegisterStatus objects and passes them to the push
 * handler. canHandle matches a fixed action and payload. parseUnRegisterStatus prefers a string
 * extra parsed by StatusParser and falls back to a Serializable extra. On success it saves an
 * empty push ID for this app's package. presentNotification passes the status to notifyUnRegister,
 * which does not use the notification callback.
 */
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
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class UnRegisterHandler extends AbstractMessageHandler {
    public UnRegisterHandler(Context paramContext, HandlerCallback paramHandlerCallback) {
        super(paramContext, paramHandlerCallback);
    }

    @Override
    public int getHandlerType() {
        return 1024;
    }

    public void notifyUnRegister(UnRegisterStatus paramUnRegisterStatus, NotificationCallback paramNotificationCallback) {
        // No call is made if there is no push handler or the status is null.
        if (getPushHandler() == null || paramUnRegisterStatus == null)
            return;
        getPushHandler().onUnRegisterStatus(getContext(), paramUnRegisterStatus);
    }

    @Override
    public void presentNotification(Object statusResult, NotificationCallback callbackParam) {
        // The object must be the UnRegisterStatus from parseIntent, or this cast throws.
        notifyUnRegister((UnRegisterStatus) statusResult, callbackParam);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());
        String str1 = intent.getAction();
        // Only intents with the matching action go on to the payload check; a null action gives
        // false.
        if (!StringDecoder._se_v1("").intern().equals(str1))
            return false;
        String str2 = getPayload(intent);
        return StringDecoder._se_v1("").intern().equals(str2);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseUnRegisterStatus(intent);
    }

    public UnRegisterStatus parseUnRegisterStatus(Intent intent) {
        String str = intent.getStringExtra(StringDecoder._se_v1("").intern());
        UnRegisterStatus status;
        // A non-empty string extra wins; if it is empty or missing, the Serializable extra is
        // read.
        if (!TextUtils.isEmpty(str)) {
            status = StatusParser.parseUnRegisterStatus(str);
        } else {
            status = (UnRegisterStatus) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        }
        // The stored push ID is overwritten during parsing, before the status reaches the handler;
        // a failed or null status leaves it unchanged.
        if (status != null && status.isUnRegisterSuccess())
            PackageUtils.savePushId(getContext(), "", getContext().getPackageName());
        return status;
    }
}
