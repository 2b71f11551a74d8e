package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.config.RsaKeySigner;

import java.security.PublicKey;

/** The app facts the SDK reports and the key it checks messages with. */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    /** The package's version code, or null when it isn't installed. */
    public static String getAppInfo(Context context, String packageName) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersion(Context context, String packageName) {
        return getAppInfo(context, packageName);
    }

    /** The public key of the device's key pair, which the push service signs messages for. */
    public static PublicKey getPublicKey(Context context) {
        return new RsaKeySigner(context).getPublicKey();
    }

    public static PublicKey getVerifyKey(Context context) {
        return getPublicKey(context);
    }
}
