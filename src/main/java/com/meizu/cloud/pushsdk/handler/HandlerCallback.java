package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/** The app's side of the push SDK: what the handlers hand their results to. */
public interface HandlerCallback {
    void onRegister(Context context, String pushId);

    void onUnRegister(Context context, boolean success);

    void onMessage(Context context, String message);

    void onMessageWithExtra(Context context, String message, String extra);

    void onMessageIntent(Context context, Intent intent);

    void onNotificationArrived(Context context, MzPushMessage message);

    void onPushTokenReceived(Context context, String token);

    void onRegisterStatus(Context context, RegisterStatus status);

    void onUnRegisterStatus(Context context, UnRegisterStatus status);

    void onSubTagsStatus(Context context, SubTagsStatus status);

    void onSubAliasStatus(Context context, SubAliasStatus status);

    void onPushSwitchStatus(Context context, PushSwitchStatus status);

    void updateNotificationBuilder(PushNotificationBuilder builder);
}
