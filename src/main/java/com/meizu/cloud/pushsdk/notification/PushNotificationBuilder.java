package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/** The SDK's notification settings: the status bar icon (the app's) and the package a click opens. */
public class PushNotificationBuilder {
    private String clickPackageName;
    private final int statusBarIcon;

    public PushNotificationBuilder(Context context) {
        this.statusBarIcon = context.getApplicationInfo().icon;
    }

    public String getClickPackageName() {
        return clickPackageName;
    }

    public void setClickPackageName(String clickPackageName) {
        this.clickPackageName = clickPackageName;
    }

    public int getStatusBarIcon() {
        return statusBarIcon;
    }
}
