package com.igexin.assist.sdk;

import android.content.Context;

import com.igexin.assist.control.AbstractPushManager;

/** Passes the app's push switches (off, silent time) on to the device maker's channel when it is supported. */
public final class AssistPushManager {
    private static final AssistPushManager INSTANCE = new AssistPushManager();

    private AssistPushManager() {
    }

    public static AssistPushManager getInstance() {
        return INSTANCE;
    }

    private static AbstractPushManager supported() {
        AbstractPushManager manager = AssistManager.getInstance().pushManager;
        return manager != null && manager.isSupport() ? manager : null;
    }

    public void turnOffPush(Context context) {
        AbstractPushManager manager = supported();
        if (manager != null) {
            manager.turnOffPush(context);
        }
    }

    public void setSilentTime(Context context, int beginHour, int duration) {
        AbstractPushManager manager = supported();
        if (manager != null) {
            manager.setSilentTime(context, beginHour, duration);
        }
    }
}
