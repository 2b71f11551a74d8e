/*
 * Handles intents for silent-report messages. canHandle accepts an intent only when its action and
 * payload both equal fixed decoded strings, and parseIntent reads a MessageV3 parcelable extra.
 * When the message is displayed, its arrival is reported through ReportUtil; a click is only
 * logged as an error. This class does not override dispatchNotification.
 */
package com.meizu.cloud.pushsdk.handler.pending;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.dispatch.ScheduledMessageHandler;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class SilentReportHandler extends ScheduledMessageHandler {
    public SilentReportHandler(Context paramContext, HandlerCallback paramHandlerCallback) {
        super(paramContext, paramHandlerCallback);
    }

    @Override
    public int getHandlerType() {
        return 524288;
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());
        String str1 = intent.getAction();
        // Intents with another action, or a null action, are refused before the payload is read.
        if (!StringDecoder._se_v1("").intern().equals(str1))
            return false;
        String str2 = getPayload(intent);
        // The payload must match as well as the action.
        return StringDecoder._se_v1("").intern().equals(str2);
    }

    @Override
    public void onMessageClicked(Object message) {
        // The object must be the MessageV3 from parseIntent, or this cast throws.
        reportClicked((MessageV3) message);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessageV3(intent);
    }

    @Override
    public void onMessageDisplayed(Object message) {
        reportArrived((MessageV3) message);
    }

    @Override
    public int getMessageType(Object message) {
        // checkDisplayCondition returns 0, so every message has type 0.
        return checkDisplayCondition((MessageV3) message);
    }

    @Override
    public int checkDisplayCondition(MessageV3 messageV3) {
        return 0;
    }

    @Override
    public void reportArrived(MessageV3 messageV3) {
        // Reports arrival with the upload package, device, task, sequence, push time and
        // delayed-report values taken from the message.
        ReportUtil.reportArrived(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public void reportClicked(MessageV3 messageV3) {
        // No click report is sent for silent messages; the click is only logged.
        DebugLogger.e(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());
    }

    @Override
    public MessageV3 parseMessageV3(Intent paramIntent) {
        // Returns null when the intent has no parcelable extra under this key.
        return (MessageV3) paramIntent.getParcelableExtra(StringDecoder._se_v1("").intern());
    }
}
