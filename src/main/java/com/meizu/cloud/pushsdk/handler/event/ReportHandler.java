/*
 * Handles status-report intents for a push message. readStatus rebuilds a MessageV3 from the
 * intent's extras and wraps it in a MessageEnvelope together with a payload string, a sequence
 * number and an attempts code. onMessagePrepared sends one ReportUtil report chosen by that
 * attempts code. presentNotification passes the payload, with the message's upload package name,
 * to NotificationHelper.processPayload. Both of them cast their argument to MessageEnvelope, which
 * is what parseIntent returns.
 */
package com.meizu.cloud.pushsdk.handler.event;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H7520b0b0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.dispatch.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.handler.payload.MessageEnvelope;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.archive.NotificationHelper;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class ReportHandler extends AbstractMessageHandler {

    public ReportHandler(Context context, HandlerCallback callback) {
        super(context,callback);
    }

    @Override
    public int getHandlerType() {
        // Handler kind code, distinct from the other handlers shown.
        return 32768;
    }

    // Reports the state code carried by the envelope, each code to its own report
    public void reportStatus(MessageEnvelope envelope){
        // The attempts value comes from an int extra that defaults to 0, so an intent without it
        // ends up in the case 0 report. Codes outside -2..1, such as 3, match no case, so nothing
        // is logged or reported.
        int attempts = envelope.getAttempts();
        String tag = H7520b0b0._se_v1("").intern();
        switch (attempts){
            case -2:
                DebugLogger.e(tag, H7520b0b0._se_v1("").intern());
                // Every case passes the same six message fields, including getDelayedReportMillis;
                // only the ReportUtil method and the log text differ between cases.
                ReportUtil.reportStateMinusTwo(getContext(), envelope.getMessage().getUploadDataPackageName(),
                        envelope.getMessage().getDeviceId(), envelope.getMessage().getTaskId(),
                        envelope.getMessage().getSeqId(), envelope.getMessage().getPushTimestamp(),
                        envelope.getMessage().getDelayedReportMillis());
                break;
            case -1:
                DebugLogger.e(tag, H7520b0b0._se_v1("").intern());
                ReportUtil.reportStateMinusOne(getContext(), envelope.getMessage().getUploadDataPackageName(),
                        envelope.getMessage().getDeviceId(), envelope.getMessage().getTaskId(),
                        envelope.getMessage().getSeqId(), envelope.getMessage().getPushTimestamp(),
                        envelope.getMessage().getDelayedReportMillis());
                break;
            case 0:
                DebugLogger.e(tag, H7520b0b0._se_v1("").intern());
                ReportUtil.reportStateZero(getContext(), envelope.getMessage().getUploadDataPackageName(),
                        envelope.getMessage().getDeviceId(), envelope.getMessage().getTaskId(),
                        envelope.getMessage().getSeqId(), envelope.getMessage().getPushTimestamp(),
                        envelope.getMessage().getDelayedReportMillis());
                break;
            case 1:
                DebugLogger.e(tag, H7520b0b0._se_v1("").intern());
                ReportUtil.reportStateOne(getContext(), envelope.getMessage().getUploadDataPackageName(),
                        envelope.getMessage().getDeviceId(), envelope.getMessage().getTaskId(),
                        envelope.getMessage().getSeqId(), envelope.getMessage().getPushTimestamp(),
                        envelope.getMessage().getDelayedReportMillis());
                break;
        }
    }

    public void handlePayload(MessageEnvelope envelope, NotificationCallback callback) {
        // The payload may be null when its extra was absent; it is logged as "null" and passed on
        // to processPayload unchanged.
        String log = H7520b0b0._se_v1("").intern() + envelope.getPayload();
        DebugLogger.e(H7520b0b0._se_v1("").intern(), log);
        NotificationHelper.processPayload(getContext(), envelope.getMessage().getUploadDataPackageName(), envelope.getPayload());
    }

    @Override
    public void presentNotification(Object object, NotificationCallback callback) {
        MessageEnvelope envelope = (MessageEnvelope) object;
        // Throws ClassCastException unless the object is a MessageEnvelope.
        handlePayload(envelope, callback);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
        String action = intent.getAction();
        // This uses the same two-step match as the other handlers: the action must equal one
        // decoded constant and getPayload another. A missing action returns false.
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
        MessageEnvelope envelope = (MessageEnvelope) object;
        reportStatus(envelope);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return readStatus(intent);
    }

    public MessageEnvelope readStatus(Intent intent) {
        String messageJson = intent.getStringExtra(H7520b0b0._se_v1("").intern());
        String seqId = intent.getStringExtra(H7520b0b0._se_v1("").intern());
        String deviceId= intent.getStringExtra(H7520b0b0._se_v1("").intern());
        String taskId = intent.getStringExtra(H7520b0b0._se_v1("").intern());
        String pushTimestamp = intent.getStringExtra(H7520b0b0._se_v1("").intern());
        String packageName = intent.getStringExtra(H7520b0b0._se_v1("").intern());
        // When these extras are absent, isMessageV2 defaults to false and delayedReportMillis to
        // 0.
        boolean isMessageV2 = intent.getBooleanExtra(H7520b0b0._se_v1("").intern(),false);
        long delayedReportMillis = intent.getLongExtra(H7520b0b0._se_v1("").intern(), 0L);
        // Builds one debug line from seqId, deviceId, taskId and messageJson, joined by decoded
        // separators; any missing value appears as "null".
        String stringBuilder = H7520b0b0._se_v1("").intern() +
                seqId +
                H7520b0b0._se_v1("").intern() +
                deviceId +
                H7520b0b0._se_v1("").intern() +
                taskId +
                H7520b0b0._se_v1("").intern() +
                messageJson;
        DebugLogger.i(H7520b0b0._se_v1("").intern(),stringBuilder);
        // The receiving app's own package name goes first, followed by the sender-side packageName
        // extra; pushTimestamp is handed over as the raw string extra.
        MessageV3 message = MessageV3.parse(getContext().getPackageName(), packageName,
                pushTimestamp, deviceId, taskId,
                seqId, messageJson, isMessageV2, delayedReportMillis);
        MessageEnvelope envelope = new MessageEnvelope(message);
        // The payload, sequence and attempts are set on the envelope after it is built from the
        // message. Sequence and attempts default to 0 when their extras are absent.
        String payload = intent.getStringExtra(H7520b0b0._se_v1("").intern());
        int sequence = intent.getIntExtra(H7520b0b0._se_v1("").intern(), 0);
        int attempts = intent.getIntExtra(H7520b0b0._se_v1("").intern(),0);
        envelope.setSequence(sequence);
        envelope.setPayload(payload);
        envelope.setAttempts(attempts);
        return envelope;
    }

}
