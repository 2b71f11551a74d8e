/*
 * Handles requests to remove a posted notification. canHandle matches the intent's action and
 * payload against fixed decoded strings. readCancelMessage builds a NotificationCancelMessage from
 * four string extras plus the payload. onMessagePrepared reports the cancellation with statistics
 * taken from the message. presentNotification cancels by notify id, first through the system
 * NotificationManager and then through the dispatcher's NotificationController.
 */
package com.meizu.cloud.pushsdk.handler.event;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7520b0b0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushMessageDispatcher;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.dispatch.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.notification.NotificationController;
import com.meizu.cloud.pushsdk.handler.payload.MessageBundle;
import com.meizu.cloud.pushsdk.handler.payload.NotificationCancelMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class NotificationCancelHandler extends AbstractMessageHandler {

    public NotificationCancelHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getHandlerType() {
        // Handler kind code, distinct from the other handlers shown.
        return 262144;
    }

    public void reportCancel(NotificationCancelMessage cancelMessage){
        // Reads the statistics through getMessageInfo().getStatistics() four times, so both must
        // be non-null for the report to be sent.
        ReportUtil.reportNotificationCancel(getContext(),cancelMessage.getPackageName(),
                cancelMessage.getMessageInfo().getStatistics().getDeviceId(),
                cancelMessage.getMessageInfo().getStatistics().getTaskId(),
                cancelMessage.getMessageInfo().getStatistics().getSeqId(),
                cancelMessage.getMessageInfo().getStatistics().getPushTimestamp());
    }

    public void cancelNotification(NotificationCancelMessage cancelMessage, NotificationCallback callback){
        // The system service is looked up by a decoded name and cast. If it comes back null,
        // nothing is logged or cancelled, and the controller is not told either.
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(H7520b0b0._se_v1("").intern());
        if(notificationManager != null) {
            String log = H7520b0b0._se_v1("").intern() + cancelMessage.getNotifyId();
            DebugLogger.e(H7520b0b0._se_v1("").intern(), log);
            // The same notify id goes first to the system manager and then to the dispatcher's
            // controller, which is skipped when the dispatcher has none.
            notificationManager.cancel(cancelMessage.getNotifyId());
            NotificationController controller = PushMessageDispatcher.getInstance(getContext()).getNotificationController();
            if (controller != null){
                controller.cancelNotification(cancelMessage.getNotifyId());
            }
        }
    }

    @Override
    public void presentNotification(Object object, NotificationCallback callback) {
        NotificationCancelMessage cancelMessage = (NotificationCancelMessage) object;
        // Throws ClassCastException unless the object is a NotificationCancelMessage; the callback
        // is passed through unchanged.
        cancelNotification(cancelMessage, callback);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
        String messageJson = intent.getStringExtra(H7520b0b0._se_v1("").intern());
        boolean empty = TextUtils.isEmpty(messageJson);
        MessageBundle bundle;
        int count;
        // fromJson runs only for a non-empty extra, because of the short-circuit &&, and its
        // result is kept in bundle so getCountConfig is read from the same object. For example, an
        // absent extra gives count 0, and JSON whose count config has primary 3 gives 3.
        if (!empty && (bundle = MessageBundle.fromJson(messageJson)).getCountConfig() != null) {
            count = bundle.getCountConfig().getPrimary();
        } else {
            count = 0;
        }
        String action = intent.getAction();
        // The return value depends only on the action and payload checks below.
        if(H7520b0b0._se_v1("").intern().equals(action)) {
            String payload = getPayload(intent);
            if(H7520b0b0._se_v1("").intern().equals(payload)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMessagePrepared(Object object) {
        NotificationCancelMessage cancelMessage = (NotificationCancelMessage) object;
        reportCancel(cancelMessage);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return readCancelMessage(intent);
    }

    public NotificationCancelMessage readCancelMessage(Intent intent) {
        // Any of these extras is null when absent. The constructor takes them in a different order
        // (package, payload, device, task, seq) from the order they are read here.
        String deviceId= intent.getStringExtra(H7520b0b0._se_v1("").intern());
        String seqId = intent.getStringExtra(H7520b0b0._se_v1("").intern());
        String taskId = intent.getStringExtra(H7520b0b0._se_v1("").intern());
        String packageName = intent.getStringExtra(H7520b0b0._se_v1("").intern());
        String payload = getPayload(intent);
        NotificationCancelMessage cancelMessage = new NotificationCancelMessage(packageName,payload,deviceId,taskId,seqId);
        return cancelMessage;
    }
}
