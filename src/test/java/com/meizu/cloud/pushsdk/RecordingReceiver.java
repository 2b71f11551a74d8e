package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

/** Test helper: the app's receiver, keeping what its callback was handed. */
public class RecordingReceiver extends MzPushMessageReceiver {
    String registeredPushId;
    String message;
    String messageExtra;
    Intent messageIntent;
    MzPushMessage arrived;
    RegisterStatus registerStatus;

    @Override
    public void onRegister(Context context, String pushId) {
        registeredPushId = pushId;
    }

    @Override
    public void onMessage(Context context, String message) {
        this.message = message;
    }

    @Override
    public void onMessageWithExtra(Context context, String message, String extra) {
        messageExtra = extra;
    }

    @Override
    public void onMessageIntent(Context context, Intent intent) {
        messageIntent = intent;
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        arrived = message;
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        registerStatus = status;
    }
}
