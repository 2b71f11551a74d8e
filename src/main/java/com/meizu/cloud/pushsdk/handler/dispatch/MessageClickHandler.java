/*
 * Handles intents that carry a serialized MPushMessage. canHandle checks permission slot 0 and
 * then the action and payload pair, and parseIntent rebuilds a MessageV3 from the intent. The
 * prepared hook sends a click report, the displayed hook sends an arrival report, and
 * dispatchNotification shows the message through the callback before notifying the push handler.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class MessageClickHandler extends ScheduledMessageHandler {

    public MessageClickHandler(Context mContext, HandlerCallback mPushHandler) {
        super(mContext, mPushHandler);
    }

    @Override
    public int getHandlerType() {
        return 2;
    }

    @Override
    public void dispatchNotification(MessageV3 message, NotificationCallback callback) {
        // Without a callback nothing is shown and the push handler is not told. With one, the
        // notification is displayed first, then the handler receives the MzPushMessage converted
        // from the same message.
        if (callback != null) {
            callback.show(message);
            MzPushMessage rtn = MzPushMessage.fromMessageV3(message);
            getPushHandler().onNotificationArrived(getContext(), rtn);
        }
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String pkgName = getTargetPackage(intent);
        // The permission check for slot 0 on the target package runs first, so a failing check
        // rejects the intent before its action is inspected.
        if (!updatePermission(0, pkgName))
            return false;
        // Both the action and the payload must equal their decoded names. Either mismatch falls
        // through to false.
        if (StringDecoder._se_v1("").intern().equals(intent.getAction())
                && StringDecoder._se_v1("").intern().equals(getPayload(intent)))
            return true;
        return false;
    }

    @Override
    public void onMessagePrepared(Object object) {
        // A prepared message triggers a click report, while onMessageDisplayed triggers an arrival
        // report. Both reports pass the same seven values in the same order.
        reportClicked((MessageV3) object);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessageV3(intent);
    }

    @Override
    public void onMessageDisplayed(Object object) {
        reportArrived((MessageV3) object);
    }

    @Override
    public void reportClicked(MessageV3 message) {
        ReportUtil.reportClicked(getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(),
                message.getSeqId(), message.getPushTimestamp(), message.getDelayedReportMillis());
    }

    @Override
    public void reportArrived(MessageV3 message) {
        ReportUtil.reportArrived(getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(),
                message.getSeqId(), message.getPushTimestamp(), message.getDelayedReportMillis());
    }

    @Override
    public MessageV3 parseMessageV3(Intent intent) {
        // The serialized message extra supplies only the task id here; the package and the
        // registration id are read from the intent itself.
        MPushMessage pushMessage = (MPushMessage) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        return MessageV3.parse(getTargetPackage(intent), getRegistrationId(intent),
                pushMessage.getTaskId(), pushMessage);
    }
}
