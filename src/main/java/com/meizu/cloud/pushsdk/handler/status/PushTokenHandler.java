/*
 * Recognises push token intents and passes the token string they carry to the push handler.
 * canHandle accepts an intent only when both its action and its payload equal fixed constant
 * strings. parseToken reads the token from a string extra, and presentNotification casts the
 * parsed object back to String and hands it on.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.dispatch.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

public class PushTokenHandler extends AbstractMessageHandler {

    public PushTokenHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getHandlerType() {
        return 16384;
    }

    @Override
    public void presentNotification(Object o, NotificationCallback callback) {
        // The cast throws ClassCastException for anything other than a String, so the object must
        // be the one parseIntent produced.
        handleToken((String) o, callback);
    }

    public void handleToken(String token, NotificationCallback callback) {
        // A missing push handler, or a null token (which getStringExtra returns when the extra is
        // absent), drops the token silently.
        if (getPushHandler() != null && token != null) {
            getPushHandler().onPushTokenReceived(getContext(), token);
        }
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
        return parseToken(intent);
    }

    public String parseToken(Intent intent){
        return  intent.getStringExtra(StringDecoder._se_v1("").intern());
    }

}
