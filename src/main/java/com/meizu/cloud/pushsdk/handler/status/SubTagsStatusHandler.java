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
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

public class SubTagsStatusHandler extends AbstractMessageHandler {

    public SubTagsStatusHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getHandlerType() {
        return 2048;
    }

    public void handleSubTagsStatus(SubTagsStatus tagsStatus, NotificationCallback callback) {
        // Nothing is delivered when the push handler is missing or the status is null, as
        // parseSubTagsStatus returns when neither extra is present.
        if (getPushHandler() != null && tagsStatus != null) {
            getPushHandler().onSubTagsStatus(getContext(), tagsStatus);
        }
    }

    @Override
    public void presentNotification(Object o, NotificationCallback callback) {
        handleSubTagsStatus((SubTagsStatus) o, callback);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // String.equals(null) is false, so an intent with no action is rejected before the payload
        // is read.
        if(StringDecoder._se_v1("").intern().equals(action)){
            String payload = getPayload(intent);
            if(StringDecoder._se_v1("").intern().equals(payload))
                return true;
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseSubTagsStatus(intent);
    }

    public SubTagsStatus parseSubTagsStatus(Intent intent) {
        String statusMessage = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // A non-empty string extra is parsed by StatusParser. Otherwise the serializable extra is
        // cast, which throws ClassCastException if it holds another type.
        if (!TextUtils.isEmpty(statusMessage)) {
            return StatusParser.toSubTagsStatus(statusMessage);
        } else {
           return  (SubTagsStatus) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        }
    }

}
