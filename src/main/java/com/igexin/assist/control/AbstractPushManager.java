package com.igexin.assist.control;

import android.content.Context;

/** A phone maker's push channel beside the SDK's own connection. */
public abstract class AbstractPushManager {
    public abstract boolean isSupport();

    /** The maker's brand code, as the push core compares it. */
    public abstract String getBrandCode();

    public abstract void turnOffPush(Context context);

    public abstract void setSilentTime(Context context, int beginHour, int duration);
}
