package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.Logger;

import java.util.List;

/** The callback the client uses until the app sets its own: the SDK shows notifications, the rest is logged. */
public class DefaultPushMessageCallback implements PushMessageCallback {
    private static final String TAG = "PushMessageCallback";

    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        return false;
    }

    @Override
    public boolean isAllowNet(Context context) {
        return true;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        Logger.info(TAG, "clicked " + message.getMsgId());
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        Logger.info(TAG, "message " + message.getMsgId() + ": " + message.getMessage());
    }

    @Override
    public void onSetResult(Context context, int status, List<String> set, List<String> other, String token) {
        Logger.info(TAG, "set " + set + " " + other + ": " + status);
    }

    @Override
    public void onDelResult(Context context, int status, List<String> deleted, List<String> other, String token) {
        Logger.info(TAG, "deleted " + deleted + " " + other + ": " + status);
    }
}
