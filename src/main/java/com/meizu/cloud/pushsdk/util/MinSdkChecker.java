package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

/** What the running system and the receiving app support. */
public class MinSdkChecker {
    /** Notifications can take a drawable small icon and be listed (Android 6 and later). */
    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Another app gets the message as a string value; this app can take the parcel itself. */
    public static boolean isSupportTransmitMessageValue(Context context, String packageName) {
        return !context.getPackageName().equals(packageName);
    }
}
