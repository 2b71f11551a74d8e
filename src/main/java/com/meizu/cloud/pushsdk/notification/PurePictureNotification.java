package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** A notification in the picture look. */
public class PurePictureNotification extends StyledNotification {
    public PurePictureNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void applyStyle(Notification.Builder builder, MessageV3 message) {
        builder.setStyle(new Notification.BigPictureStyle().setSummaryText(message.getContent()));
    }
}
