package com.meizu.cloud.pushsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;
import java.util.List;
import java.util.Locale;

/** Facts about the device, the apps on it and the push service app. */
public class MzSystemUtils {
    /** The device brand (Build.BRAND) of the push SDK's own phones. */
    public static final String BRAND_MEIZU = "meizu";

    public static String getDocumentsPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static boolean isRunningProcess(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null && !TextUtils.isEmpty(processName)) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (processName.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String findReceiver(Context context, String action, String packageName) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers != null && !receivers.isEmpty()) {
            return receivers.get(0).activityInfo.name;
        }
        return null;
    }

    /** Sends the intent to the package's receiver for the action (by class when it is found). */
    public static void sendMessageFromBroadcast(Context context, Intent intent, String action, String packageName) {
        intent.setAction(action);
        String receiver = findReceiver(context, action, packageName);
        if (!TextUtils.isEmpty(receiver)) {
            intent.setClassName(packageName, receiver);
        } else {
            intent.setPackage(packageName);
        }
        context.sendBroadcast(intent);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInteractive(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager == null || manager.isInteractive();
    }

    public static String getMzPushServicePackageName(Context context) {
        String servicePackage = StringDecoder._se_v1("").intern();
        return isPackageInstalled(context, servicePackage) ? servicePackage : context.getPackageName();
    }

    /** Devices sold outside China use the overseas server. */
    public static boolean isOverseas() {
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public static boolean isBrandMeizu(Context context) {
        return BRAND_MEIZU.equalsIgnoreCase(Build.BRAND);
    }

    public static String getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getTypeName();
    }

    public static String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    private static PackageInfo ownPackage(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = ownPackage(context);
        return info == null ? null : info.versionName;
    }

    public static Integer getAppVersionCode(Context context) {
        PackageInfo info = ownPackage(context);
        return info == null ? null : info.versionCode;
    }
}
