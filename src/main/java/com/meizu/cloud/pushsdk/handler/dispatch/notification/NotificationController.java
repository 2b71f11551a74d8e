package com.meizu.cloud.pushsdk.handler.dispatch.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.meizu.cloud.pushsdk.notification.archive.NotificationHelper;

/** Takes back notifications that the SDK has shown. */
public class NotificationController {
    private final Context context;

    public NotificationController(Context context) {
        this.context = context.getApplicationContext();
    }

    public void cancelNotification(int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            NotificationHelper.clearNotificationById(context, context.getPackageName(), notifyId);
        }
    }
}
