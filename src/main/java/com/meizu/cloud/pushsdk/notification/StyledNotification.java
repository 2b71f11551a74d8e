package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationModel;

/** Builds and posts a message's notification; each style adds its own look in applyStyle. */
public abstract class StyledNotification implements NotificationCallback {
    private static final String CHANNEL_ID = "push";
    protected final Context context;
    protected final PushNotificationBuilder pushNotificationBuilder;

    public StyledNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        this.context = context;
        this.pushNotificationBuilder = pushNotificationBuilder;
    }

    protected void applyStyle(Notification.Builder builder, MessageV3 message) {
    }

    private PendingIntent clickIntent(MessageV3 message) {
        Intent intent;
        if (!TextUtils.isEmpty(message.getWebUrl())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getWebUrl()));
        } else {
            String pkg = pushNotificationBuilder.getClickPackageName();
            if (TextUtils.isEmpty(pkg)) {
                pkg = context.getPackageName();
            }
            intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) {
                intent = new Intent(Intent.ACTION_MAIN).setPackage(pkg);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, message.getNotifyId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void show(MessageV3 message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setSmallIcon(pushNotificationBuilder.getStatusBarIcon() != 0
                        ? pushNotificationBuilder.getStatusBarIcon() : android.R.drawable.stat_notify_chat)
                .setAutoCancel(true)
                .setContentIntent(clickIntent(message));
        AdvanceSetting advanceSetting = message.getAdvanceSetting();
        int defaults = Notification.DEFAULT_ALL;
        if (advanceSetting != null) {
            defaults = (advanceSetting.getNotifyType().isSound() ? Notification.DEFAULT_SOUND : 0)
                    | (advanceSetting.getNotifyType().isLights() ? Notification.DEFAULT_LIGHTS : 0)
                    | (advanceSetting.getNotifyType().isVibrate() ? Notification.DEFAULT_VIBRATE : 0);
        }
        builder.setDefaults(defaults);
        applyStyle(builder, message);
        NotificationModel model = NotificationModel.from(message);
        manager.notify(model.getNotifyKey(), model.getNotifyId(), builder.build());
        DebugLogger.i("StyledNotification", "show " + getClass().getSimpleName() + " id " + model.getNotifyId());
    }
}
