package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/** What the app may set for the SDK's notifications: the status bar icon and the package a click opens. */
public class PushNotificationBuilder {
    private final Context context;
    private String clickPackageName;
    private int statusBarIcon;

    public PushNotificationBuilder(Context context) {
        this.context = context;
        this.statusBarIcon = context.getApplicationInfo().icon;
    }

    public Context getContext() {
        return context;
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

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }
}
