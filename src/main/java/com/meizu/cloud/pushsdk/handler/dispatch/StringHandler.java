/*
 * Recognises registration-style intents and stores their string extra as this app's push id,
 * resetting its expire time to 0. The same string is then forwarded by presentNotification to the
 * push handler's onRegister callback.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class StringHandler extends AbstractMessageHandler {

    public StringHandler(Context mContext, HandlerCallback mPushHandler) {
        super(mContext, mPushHandler);
    }

    @Override
    public int getHandlerType() {
        // Type code 16, distinct from the 2, 8 and 32 used by the sibling handlers.
        return 16;
    }

    @Override
    public void presentNotification(Object object, NotificationCallback callback) {
        notifyStringMessage((String) object, callback);
    }

    public void notifyStringMessage(String message, NotificationCallback callback) {
        if (getPushHandler() != null) {
            getPushHandler().onRegister(getContext(), message);
        }
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // The intent is accepted when the action matches the first name, or the second name with a
        // non-empty string extra. BooleanHandler's corresponding branch requires that extra to be
        // empty instead.
        if(!StringDecoder._se_v1("").intern().equals(intent.getAction())
                && (!StringDecoder._se_v1("").intern().equals(intent.getAction())
                || TextUtils.isEmpty(intent.getStringExtra(StringDecoder._se_v1("").intern()))))
            return false;
        return true;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseStringExtra(intent);
    }

    public String parseStringExtra(Intent intent) {
        String stringExtra = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // The id is persisted during parsing, so it is stored even if no push handler is set to
        // receive onRegister later.
        PackageUtils.setPushId(getContext(), stringExtra, getContext().getPackageName());
        // Each newly stored id gets its expire time reset to 0 for this package.
        PackageUtils.setPushIdExpireTime(getContext(), 0, getContext().getPackageName());
        return stringExtra;
    }
}
