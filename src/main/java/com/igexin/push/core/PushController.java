package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;

/** Hands the core's results to the app: a Bundle to the app's intent service, or a broadcast. */
public class PushController {
    public static final int ACTION_ONLINE_STATE = 10007;
    public static final int ACTION_COMMAND_RESULT = 10010;
    public static final int RESULT_ALIAS = 10011;
    public static final int RESULT_UNALIAS = 10012;
    public static final int RESULT_TAG = 10013;
    /** The broadcasts' action: this prefix and the app id. */
    public static final String ACTION_BROADCAST_PREFIX = "com.igexin.push.action.";
    /** Which command a result answers (RESULT_ALIAS, RESULT_UNALIAS, RESULT_TAG). */
    public static final String EXTRA_RESULT_KIND = "com.igexin.push.result_kind";
    public static final String EXTRA_SN = "com.igexin.push.sn";
    public static final String EXTRA_CODE = "com.igexin.push.code";
    public static final String EXTRA_ONLINE = "com.igexin.push.online";
    public static final String EXTRA_MESSAGE_ID = "com.igexin.push.message_id";
    private static final PushController INSTANCE = new PushController();

    protected PushController() {
    }

    public static PushController getInstance() {
        return INSTANCE;
    }

    /** The intent of the broadcasts to the app's receivers. */
    public static Intent createBroadcastIntent() {
        Intent intent = new Intent(ACTION_BROADCAST_PREFIX + PushConfig.appId);
        if (PushConfig.context != null) {
            intent.setPackage(PushConfig.context.getPackageName());
        }
        return intent;
    }

    /** Starts the app's intent service with the message; false when the SDK has no context yet. */
    public boolean sendMessage(Bundle message) {
        if (PushConfig.context == null) {
            return false;
        }
        try {
            Intent intent = new Intent(PushConfig.context, com.igexin.sdk.PushManager.getInstance().getIntentServiceClass());
            intent.putExtras(message);
            PushConfig.context.startService(intent);
            return true;
        } catch (RuntimeException e) {
            DebugLog.log(StringDecoder.decode("").intern() + e.toString());
            return false;
        }
    }

    // the action key is the one FeedbackHandler puts its command result (10010) under in the same message
    private boolean sendResult(int kind, String sn, String code) {
        Bundle message = new Bundle();
        message.putInt(StringDecoder.decode("").intern(), ACTION_COMMAND_RESULT);
        message.putInt(EXTRA_RESULT_KIND, kind);
        message.putString(EXTRA_SN, sn);
        message.putString(EXTRA_CODE, code);
        return sendMessage(message);
    }

    /** The server's answer to a bind-alias request. */
    public void bind(String sn, String code) {
        notifyAliasResult(sn, code);
    }

    /** The server's answer to an unbind-alias request. */
    public void unbind(String sn, String code) {
        notifyUnaliasResult(sn, code);
    }

    public void notifyAliasResult(String sn, String code) {
        sendResult(RESULT_ALIAS, sn, code);
    }

    public void notifyUnaliasResult(String sn, String code) {
        sendResult(RESULT_UNALIAS, sn, code);
    }

    public void notifyTagResult(String sn, String code) {
        sendResult(RESULT_TAG, sn, code);
    }

    private void sendState(boolean online) {
        Bundle message = new Bundle();
        message.putInt(StringDecoder.decode("").intern(), ACTION_ONLINE_STATE);
        message.putBoolean(EXTRA_ONLINE, online);
        sendMessage(message);
    }

    public void sendOnlineState() {
        sendState(true);
    }

    public void sendOfflineState() {
        sendState(false);
    }

    /**
     * A broadcast to the app with the four values of an action (task, message, action, result); the task, action
     * and result go under the keys FeedbackHandler's broadcast holds them under.
     */
    public void broadcastAction(String first, String second, String third, String fourth) {
        if (PushConfig.context == null) {
            return;
        }
        Intent intent = createBroadcastIntent();
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode("").intern(), first);
        extras.putString(EXTRA_MESSAGE_ID, second);
        extras.putString(StringDecoder.decode("").intern(), third);
        extras.putString(StringDecoder.decode("").intern(), fourth);
        intent.putExtras(extras);
        PushConfig.context.sendBroadcast(intent);
    }
}
