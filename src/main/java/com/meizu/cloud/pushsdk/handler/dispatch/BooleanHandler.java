/*
 * Recognises unregister-style intents, turns their extras into a Boolean and hands that value to
 * the push handler's onUnRegister callback. canHandle filters by action, parseIntent builds the
 * Boolean and clears the stored push id whenever the result is TRUE, and presentNotification
 * expects the object that parseIntent produced.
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

public class BooleanHandler extends AbstractMessageHandler {

    public BooleanHandler(Context mContext, HandlerCallback mPushHandler) {
        super(mContext, mPushHandler);
    }

    @Override
    public int getHandlerType() {
        // Type code for this handler; the other handlers shown use 2, 8 and 16, so each type is a
        // distinct power of two.
        return 32;
    }

    public void notifyBoolean(Boolean isForceStop, NotificationCallback callback) {
        if (getPushHandler() != null) {
            // When no push handler is set, the value is dropped without a callback.
            getPushHandler().onUnRegister(getContext(), isForceStop.booleanValue());
        }
    }

    @Override
    public void presentNotification(Object object, NotificationCallback callback) {
        notifyBoolean((Boolean) object, callback);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // The intent is accepted when its action matches the first decoded name, or when it
        // matches the second name and the decoded string extra is absent or empty. For example,
        // the second action with a non-empty extra is rejected.
        if(!StringDecoder._se_v1("").intern().equals(intent.getAction())
                && (!StringDecoder._se_v1("").intern().equals(intent.getAction())
                || !TextUtils.isEmpty(intent.getStringExtra(StringDecoder._se_v1("").intern()))))
            return false;
        return true;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseBooleanExtra(intent);
    }

    public Boolean parseBooleanExtra(Intent intent) {
        boolean isForceStop = intent.getBooleanExtra(StringDecoder._se_v1("").intern(), false);
        String androidId = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String otherPackageName = intent.getStringExtra(StringDecoder._se_v1("").intern());
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + isForceStop
                + StringDecoder._se_v1("").intern() + androidId
                + StringDecoder._se_v1("").intern() + otherPackageName);
        // FALSE only when all three hold: a non-empty id string, the flag off, and no other
        // package name. For example, id present, flag false and package empty gives FALSE and
        // leaves the stored push id untouched.
        if (!TextUtils.isEmpty(androidId) && !isForceStop && TextUtils.isEmpty(otherPackageName)) {
            return Boolean.FALSE;
        }
        // Every other case clears the stored push id for this app's own package before returning
        // TRUE.
        PackageUtils.setPushId(getContext(), "", getContext().getPackageName());
        return Boolean.TRUE;
    }
}
