/*
 * Builds a user-agent string from app and device details. The caller's userAgent part is placed
 * inside a fixed format string. The placeholders are filled in order with the package name,
 * version name, Android release, device model, a default value, and preUri. A fixed fallback
 * stands in for preUri when it is empty.
 */
package com.huawei.hms.framework.network.grs.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

public class AppInfoUtils {

    public static String getDefaultValue() {
        return StringDecoder._se_v1("").intern();
    }

    public static String getAppVersion(Context context) {
        // A null context yields an empty version instead of an exception.
        if ((context == null)) {
            return  "";
        }
        PackageManager pm = context.getPackageManager();
        try {
            // A missing package is logged and gives an empty version, so the user agent is still
            // built.
            return pm.getPackageInfo(context.getPackageName(), 0x4000).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(StringDecoder._se_v1("").intern(), "", e);
            return "";
        }
    }

    public static String buildUserAgent(final Context context, String userAgent, String preUri) {
        // Without a context, only one placeholder is filled, and it gets the default value.
        if (context == null) {
            return String.format(Locale.ROOT, userAgent + StringDecoder._se_v1("").intern(), getDefaultValue());
        }
        String appName = context.getPackageName();
        String versionCode = getAppVersion(context);
        String systemVersion = Build.VERSION.RELEASE;
        String building = Build.MODEL;
        return String.format(Locale.ROOT, StringDecoder._se_v1("").intern() + userAgent + StringDecoder._se_v1("").intern(),
                appName, versionCode, systemVersion, building, getDefaultValue(), TextUtils.isEmpty(preUri) ? StringDecoder._se_v1("").intern() : preUri);
    }

    /**
     * installerPackageName is passed on as the userAgent format part.
     */
    public static String getUserAgent(Context context, String installerPackageName, String preUri) {
        return buildUserAgent(context, installerPackageName, preUri);
    }

}
