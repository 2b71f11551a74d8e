/*
 * Handles intents that carry display-report messages. canHandle accepts an intent only when its
 * action and its payload both equal fixed decoded strings, and parseIntent then reads a MessageV3
 * parcelable extra. When a message is displayed, its arrival is reported through ReportUtil; a
 * click is only logged as an error. checkDisplayCondition returns 0, so getMessageType is 0 for
 * every message.
 */
package com.meizu.cloud.pushsdk.handler.pending;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.dispatch.ScheduledMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class DisplayReportHandler extends ScheduledMessageHandler {
    public DisplayReportHandler(Context paramContext, HandlerCallback paramHandlerCallback) {
        super(paramContext, paramHandlerCallback);
    }

    @Override
    public int getHandlerType() {
        return 8192;
    }

    @Override
    public void dispatchNotification(MessageV3 messageV3, NotificationCallback notificationCallback) {
        // A null callback skips both steps, so nothing is shown or built.
        if (notificationCallback != null) {
            notificationCallback.show(messageV3);
            // The callback shows the message first, and only then is the notification built for
            // it.
            buildNotification(messageV3);
        }
    }

    @Override
    public boolean canHandle(Intent intent) {
        String str2 = StringDecoder._se_v1("").intern();
        DebugLogger.i(str2, StringDecoder._se_v1("").intern());
        String str1 = intent.getAction();
        // The action is checked before the payload is read, so unrelated intents stop here; a null
        // action gives false.
        if (!StringDecoder._se_v1("").intern().equals(str1))
            return false;
        String str3 = getPayload(intent);
        // The action alone is not enough: the payload must also match.
        return StringDecoder._se_v1("").intern().equals(str3);
    }

    @Override
    public void onMessageClicked(Object message) {
        // The object must be the MessageV3 returned by parseIntent, or this cast throws
        // ClassCastException.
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
        return checkDisplayCondition((MessageV3) message);
    }

    @Override
    public int checkDisplayCondition(MessageV3 messageV3) {
        return 0;
    }

    @Override
    public void reportArrived(MessageV3 messageV3) {
        // Passes the message's upload package, device ID, task ID, sequence ID, push time and
        // delayed-report millis to the arrival report.
        ReportUtil.reportArrived(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public void reportClicked(MessageV3 messageV3) {
        String str = StringDecoder._se_v1("").intern();
        // No click is reported for this message kind; the click is only logged.
        DebugLogger.e(str, StringDecoder._se_v1("").intern());
    }

    @Override
    public MessageV3 parseMessageV3(Intent paramIntent) {
        // Returns null when the intent has no extra under this key.
        return (MessageV3) paramIntent.getParcelableExtra(StringDecoder._se_v1("").intern());
    }
}
