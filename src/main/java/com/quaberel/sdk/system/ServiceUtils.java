/*
 * Queries the package manager: one helper finds a service by action and stores its package and
 * class names in the shared CoreState fields, the other reads the calling app's own label.
 */
package com.quaberel.sdk.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import apkmanager.stringen.v1.StringDecoder;

import com.quaberel.sdk.core.CoreState;

public final class ServiceUtils {
    public static boolean cacheServiceInfo(Context context) {
        boolean hasService;
        PackageManager mgr = context.getPackageManager();
        try {
            Intent intent = new Intent(StringDecoder.decode("").intern());
            ResolveInfo resolveInfo = mgr.resolveService(intent,
                    PackageManager.GET_SIGNATURES);
            // On no match or an exception the CoreState fields keep their earlier values, so read
            // them only after a true result.
            if (resolveInfo == null) {
                hasService = false;
            } else {
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                CoreState.packageName = serviceInfo.packageName;
                CoreState.serviceName = serviceInfo.name;
                hasService = true;
            }
        } catch (Throwable t) {
            hasService = false;
        }
        return hasService;
    }

    public static String getAppLabel(Context context) {
        String appLabel = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // Looking up the label resource can throw, for example when labelRes is 0, and any
            // failure returns the empty string.
            appLabel = context.getResources().getString(labelRes);
            return appLabel;
        } catch (Throwable t) {
            return appLabel;
        }
    }
}
