package com.meizu.cloud.pushsdk.tracker.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.meizu.cloud.pushsdk.logging.DeviceIdHelper;

/** Device facts for uploads. */
public class DeviceUtils {
    public static String getDeviceId(Context context) {
        return DeviceIdHelper.getDeviceId(context);
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics == null ? null : new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
