/*
 * Handles push-message arrival intents. canHandle accepts an intent only when both its action and
 * its getPayload value equal fixed decoded strings. parseIntent and readMessage pull a MessageV3
 * parcelable extra out of the intent. onMessagePrepared and presentNotification both cast their
 * argument to MessageV3, the type parseIntent returns: the first reports receipt, and the second
 * tells the push handler the message arrived, marks it displayed and reports it as an
 * advertisement.
 */
package com.meizu.cloud.pushsdk.handler.event;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H7520b0b0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.dispatch.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class MessageReceiveHandler extends AbstractMessageHandler {

    /**
     * Kept in its own field and passed to reportAdvertisement, while every other call in this
     * class goes through getContext() from the base class.
     */
    private Context context;

    public MessageReceiveHandler(Context context, HandlerCallback callback){
        super(context, callback);
        this.context = context;
    }

    @Override
    public int getHandlerType() {
        // Handler kind code; each handler in these files returns a different value (128 here,
        // 262144 and 32768 in the siblings).
        return 128;
    }

    public void handleReceivedMessage(MessageV3 message, NotificationCallback notificationCallback) {
        // A null message returns before any callback or report runs. When getPushHandler() is
        // null, only the arrival callback is skipped; display and advertisement reporting still
        // happen.
        if(message == null)
            return;
        if(getPushHandler() != null)
            getPushHandler().onNotificationArrived(getContext(), MzPushMessage.fromMessageV3(message));
        onMessageDisplayed(message);
        reportAdvertisement(context,message);
    }

    @Override
    public void presentNotification(Object object, NotificationCallback notificationCallback) {
        // Throws ClassCastException if the object is not a MessageV3.
        handleReceivedMessage((MessageV3) object, notificationCallback);
    }

    @Override
    public boolean canHandle(Intent intent){
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
        String action = intent.getAction();
        // equals is called on the constant, so an intent with no action returns false instead of
        // throwing.
        if(H7520b0b0._se_v1("").intern().equals(action)) {
            String method = getPayload(intent);
            if(H7520b0b0._se_v1("").intern().equals(method)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMessagePrepared(Object object) {
        MessageV3 message = (MessageV3) object;
        // Expects a non-null message, since reportReceived reads five fields from it with no null
        // check.
        reportReceived(message);
    }

    @Override
    public Object parseIntent(Intent intent) {
        MessageV3 message = readMessage(intent);
        return message;
    }

    public void reportReceived(MessageV3 message){
        ReportUtil.reportMessageReceived(getContext(),message.getUploadDataPackageName(),
                message.getDeviceId(), message.getTaskId(),
                message.getSeqId(), message.getPushTimestamp());
    }

    public MessageV3 readMessage(Intent intent) {
        // getParcelableExtra returns null when the extra is absent, so parseIntent can yield null;
        // handleReceivedMessage tolerates that.
        MessageV3 message = (MessageV3) intent.getParcelableExtra(H7520b0b0._se_v1("").intern());
        return message;
    }

}
