/*
 * Handles pass-through messages whose text goes to the app's callbacks rather than being
 * displayed. canHandle gates on permission slot 1 and then on the action, payload and extras.
 * parseIntent either forwards the raw intent to onMessageIntent and yields null, or copies intent
 * fields into a MessageV3. Both onMessagePrepared and presentNotification guard against that null,
 * so the forwarding path produces no report and no onMessage call.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.payload.EventParams;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class ThroughMessageHandler extends AbstractMessageHandler {

    public ThroughMessageHandler(Context mContext, HandlerCallback mPushHandler) {
        super(mContext, mPushHandler);
    }

    @Override
    public int getHandlerType() {
        return 8;
    }

    public void notifyThroughMessage(MessageV3 message, NotificationCallback callback) {
        // Three guards must pass: a push handler, a message and a non-empty through message. A
        // null message from the forwarding path stops here.
        if (getPushHandler() != null && !(message == null) && !TextUtils.isEmpty(message.getThroughMessage())) {
            getPushHandler().onMessage(getContext(), message.getThroughMessage());
            // The same text is delivered a second time with event parameters encoded as a query
            // string. As built, task id goes into app id, seq id into reg id, push timestamp into
            // rule id, and device id into sdk version.
            getPushHandler().onMessageWithExtra(getContext(), message.getThroughMessage(),
                    EventParams.newBuilder().setAppId(message.getTaskId())
                            .setRegId(message.getSeqId()).setRuleId(message.getPushTimestamp())
                            .setSdkVersion(message.getDeviceId()).build().toQueryString());
        }
    }

    @Override
    public void presentNotification(Object object, NotificationCallback callback) {
        notifyThroughMessage((MessageV3) object, callback);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String pkgName = getTargetPackage(intent);
        // The slot 1 permission must pass for the target package before any action check.
        if (!updatePermission(1, pkgName))
            return false;
        if (StringDecoder._se_v1("").intern().equals(intent.getAction())) {
            String payload = getPayload(intent);
            // This one decoded name serves both as the expected payload value and, below, as the
            // extra key for the message text.
            String messageType = StringDecoder._se_v1("").intern();
            if (messageType.equals(payload)) {
                return true;
            }
            // With no payload, the intent is still accepted if it carries non-empty message text
            // that isSamePackage does not match.
            if (TextUtils.isEmpty(getPayload(intent))) {
                String throughMessage = intent.getStringExtra(messageType);
                if (!TextUtils.isEmpty(throughMessage)
                        && !isSamePackage(throughMessage)) {
                    return true;
                }
            }
        }
        // Any intent not accepted above is decided by comparing its action with a separate decoded
        // name.
        return StringDecoder._se_v1("").intern().equals(intent.getAction());
    }

    @Override
    public void onMessagePrepared(Object object) {
        reportThroughStatistics((MessageV3) object);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseThroughMessage(intent);
    }

    public void reportThroughStatistics(MessageV3 message) {
        // A report needs both a device id and a task id, so a null message or either id empty
        // sends nothing.
        if (message == null ||
                TextUtils.isEmpty(message.getDeviceId()) ||
                TextUtils.isEmpty(message.getTaskId()))
            return;
        // A package name extracted from the message text takes precedence. When parseExtraValue
        // yields an empty result, the package recorded from the intent's target is reported
        // instead.
        String pkName = parseExtraValue(message.getThroughMessage());
        if (!TextUtils.isEmpty(pkName)) {
            ReportUtil.reportThroughMessage(getContext(), pkName, message.getDeviceId(),
                    message.getTaskId(), message.getSeqId(),
                    message.getPushTimestamp());
        } else {
            ReportUtil.reportThroughMessage(getContext(), message.getUploadDataPackageName(),
                    message.getDeviceId(), message.getTaskId(),
                    message.getSeqId(), message.getPushTimestamp());
        }
    }

    public MessageV3 parseThroughMessage(Intent intent) {
        MessageV3 throughMessage = new MessageV3();
        // For this action the raw intent goes straight to onMessageIntent and null is returned,
        // which the report and notify steps then skip.
        if (StringDecoder._se_v1("").intern().equals(intent.getAction())) {
            getPushHandler().onMessageIntent(getContext(), intent);
            return null;
        }
        throughMessage.setThroughMessage(intent.getStringExtra(StringDecoder._se_v1("").intern()));
        // Intent fields are copied as they are: message id into task id, registration id into
        // device id, message content into seq id, and message time into push timestamp.
        throughMessage.setTaskId(getMessageId(intent));
        throughMessage.setDeviceId(getRegistrationId(intent));
        throughMessage.setSeqId(getMessageContent(intent));
        throughMessage.setPushTimestamp(getMessageTime(intent));
        throughMessage.setUploadDataPackageName(getTargetPackage(intent));
        return throughMessage;
    }
}
