package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/** The app's receiver for the push intents; it is also the app's callback, which logs each result. */
public class MzPushMessageReceiver extends BroadcastReceiver implements HandlerCallback {
    private static final String TAG = "MzPushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessageDispatcher.getInstance(context).setHandlerCallback(this).processMessage(intent);
    }

    @Override
    public void onRegister(Context context, String pushId) {
        DebugLogger.i(TAG, "onRegister " + pushId);
    }

    @Override
    public void onUnRegister(Context context, boolean success) {
        DebugLogger.i(TAG, "onUnRegister " + success);
    }

    @Override
    public void onMessage(Context context, String message) {
        DebugLogger.i(TAG, "onMessage " + message);
    }

    @Override
    public void onMessageWithExtra(Context context, String message, String extra) {
        DebugLogger.i(TAG, "onMessage " + message + " " + extra);
    }

    @Override
    public void onMessageIntent(Context context, Intent intent) {
        DebugLogger.i(TAG, "onMessage " + intent);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "onNotificationArrived " + message.getTaskId());
    }

    @Override
    public void onPushTokenReceived(Context context, String token) {
        DebugLogger.i(TAG, "onPushTokenReceived " + token);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        DebugLogger.i(TAG, "onRegisterStatus " + status);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
        DebugLogger.i(TAG, "onUnRegisterStatus " + status);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
        DebugLogger.i(TAG, "onSubTagsStatus " + status);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
        DebugLogger.i(TAG, "onSubAliasStatus " + status);
    }

    @Override
    public void onPushSwitchStatus(Context context, PushSwitchStatus status) {
        DebugLogger.i(TAG, "onPushSwitchStatus " + status);
    }

    @Override
    public void updateNotificationBuilder(PushNotificationBuilder builder) {
    }
}
