package com.vivo.push.util;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.vivo.push.model.PushClientState;

import java.util.List;

/** What the SDK asks the package manager: the push service, package types, switches, the process. */
public final class AppUtils {
    /** The action the push service's own service answers to. */
    public static final String ACTION_PUSH_SERVICE = "com.vivo.push.action.PUSH_SERVICE";

    private AppUtils() {
    }

    /** 1 for a system package, 0 for another one. */
    public static int getPackageType(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The push service on this device, or null when there is none. */
    public static PushClientState getClientState(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> services = pm.queryIntentServices(new Intent(ACTION_PUSH_SERVICE),
                PackageManager.MATCH_DISABLED_COMPONENTS);
        if (services == null || services.isEmpty()) {
            return null;
        }
        ServiceInfo service = services.get(0).serviceInfo;
        int state = pm.getComponentEnabledSetting(new ComponentName(service.packageName, service.name));
        boolean disabled = state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && !service.enabled)
                || (service.applicationInfo != null && !service.applicationInfo.enabled);
        return new PushClientState(service.packageName, disabled);
    }

    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }

    /** Whether the package is switched on (not disabled by the user). */
    public static boolean isAppSwitchOn(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
