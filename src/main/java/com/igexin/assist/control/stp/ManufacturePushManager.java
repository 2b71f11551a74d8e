package com.igexin.assist.control.stp;

import android.content.Context;
import android.os.Build;

import com.igexin.assist.control.AbstractPushManager;

/**
 * The device maker's push channel: supported when the device names its brand; the maker's own SDK
 * (reached by the push core through its client class) keeps its notifications.
 */
public class ManufacturePushManager extends AbstractPushManager {
    public static final String TAG = ManufacturePushManager.class.getSimpleName();
    private final Context context;
    private boolean pushOn = true;
    private int silentBegin;

    private int silentDuration;

    public ManufacturePushManager(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupport() {
        return context != null && Build.BRAND != null && !Build.BRAND.isEmpty();
    }

    @Override
    public String getBrandCode() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    @Override
    public void turnOffPush(Context context) {
        pushOn = false;
    }

    @Override
    public void setSilentTime(Context context, int beginHour, int duration) {
        silentBegin = beginHour;
        silentDuration = duration;
    }
}
