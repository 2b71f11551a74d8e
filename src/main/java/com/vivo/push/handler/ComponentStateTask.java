package com.vivo.push.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.command.MetricsCommand;
import com.vivo.push.sdk.PushSdkManager;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;

import java.util.List;

final class ComponentStateTask extends BaseCommandHandler {
    public ComponentStateTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Enables the first service in this package that answers the lookup action. Returns true only
     * when its state actually changed, and false when it was already enabled or no service
     * matched; each outcome is logged.
     */
    public static boolean enableService(Context context) {
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        // 576 is GET_RESOLVED_FILTER (64) plus GET_DISABLED_COMPONENTS (512), so a service that is
        // already disabled is still returned and can be switched back on.
        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
        String decode = StringDecoder._se_v1("").intern();
        if (queryIntentServices != null && queryIntentServices.size() > 0) {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, queryIntentServices.get(0).serviceInfo.name);
            if (packageManager.getComponentEnabledSetting(componentName) != 1) {
                // The third argument 1 is DONT_KILL_APP, so the running app is not stopped when
                // the component state changes.
                packageManager.setComponentEnabledSetting(componentName, 1, 1);
                Logger.d(decode, StringDecoder._se_v1("").intern());
                return true;
            }
            Logger.d(decode, StringDecoder._se_v1("").intern());
            return false;
        }
        Logger.error(decode, StringDecoder._se_v1("").intern());
        return false;
    }

    /**
     * Mirrors enableService but targets state 2 (disabled): returns true only on an actual change,
     * and false when the service is already disabled or none matched.
     */
    public static boolean disableService(Context context) {
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
        String decode = StringDecoder._se_v1("").intern();
        if (queryIntentServices != null && queryIntentServices.size() > 0) {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, queryIntentServices.get(0).serviceInfo.name);
            if (packageManager.getComponentEnabledSetting(componentName) != 2) {
                packageManager.setComponentEnabledSetting(componentName, 2, 1);
                Logger.d(decode, StringDecoder._se_v1("").intern());
                return true;
            }
            Logger.d(decode, StringDecoder._se_v1("").intern());
            return false;
        }
        Logger.error(decode, StringDecoder._se_v1("").intern());
        return false;
    }

    /**
     * Queries receivers for a primary action first. When that query throws or returns nothing, it
     * queries a second action. The result may be null or empty, so callers check both.
     */
    private static List<ResolveInfo> findReceivers(Context context) {
        List<ResolveInfo> list;
        String decode = StringDecoder._se_v1("").intern();
        Intent intent = new Intent(decode);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> list2 = null;
        try {
            list = context.getPackageManager().queryBroadcastReceivers(intent, 576);
        } catch (Exception e) {
            // A failed query counts as no match, so the fallback action is still tried.
            list = null;
        }
        if (list == null || list.size() <= 0) {
            Intent intent2 = new Intent(StringDecoder._se_v1("").intern());
            intent2.setPackage(context.getPackageName());
            try {
                list2 = context.getPackageManager().queryBroadcastReceivers(intent2, 576);
            } catch (Exception e2) {
            }
            return list2;
        }
        return list;
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        String processName = AppUtils.getProcessName(this.context);
        // Returns before touching any component when the current process name equals the package
        // name, so states are applied only from another process of the app.
        if (this.context.getPackageName().equals(processName)) {
            return;
        }
        // The cast assumes only MetricsCommand instances reach this handler; any other type throws
        // ClassCastException.
        MetricsCommand command = (MetricsCommand) pushCommand;
        int serviceState = command.getServiceState();
        int receiverState = command.getReceiverState();
        String str = StringDecoder._se_v1("").intern() + serviceState + StringDecoder._se_v1("").intern() + receiverState;
        String decode = StringDecoder._se_v1("").intern();
        Logger.d(decode, str);
        String decode2 = StringDecoder._se_v1("").intern();
        // component states: 0 default, 1 enabled, 2 disabled
        if (serviceState == 2) {
            disableService(this.context);
        } else if (serviceState == 1) {
            enableService(this.context);
        } else if (serviceState == 0) {
            // Same lookup as enableService, inlined for state 0, which returns the service to the
            // state declared in its manifest.
            Context context = this.context;
            String decode3 = StringDecoder._se_v1("").intern();
            Intent intent = new Intent(decode3);
            intent.setPackage(context.getPackageName());
            List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
            if (queryIntentServices != null && queryIntentServices.size() > 0) {
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, queryIntentServices.get(0).serviceInfo.name);
                if (packageManager.getComponentEnabledSetting(componentName) != 0) {
                    packageManager.setComponentEnabledSetting(componentName, 0, 1);
                    Logger.d(decode, StringDecoder._se_v1("").intern());
                } else {
                    // decode2 is logged when the component already has the requested state, both
                    // here and in the receiver default branch below.
                    Logger.d(decode, decode2);
                }
            } else {
                Logger.error(decode, StringDecoder._se_v1("").intern());
            }
        }
        // Receiver handling runs regardless of the service branch above. For example, serviceState
        // 1 with receiverState 2 first enables the service and then disables the receiver.
        if (receiverState == 2) {
            Context context2 = this.context;
            List<ResolveInfo> findReceivers = findReceivers(context2);
            if (findReceivers != null && findReceivers.size() > 0) {
                String str2;
                String str3 = findReceivers.get(0).activityInfo.name;
                // A resolved receiver without a class name cannot form a ComponentName, so only a
                // message is logged.
                if (TextUtils.isEmpty(str3)) {
                    str2 = StringDecoder._se_v1("").intern();
                } else {
                    PackageManager packageManager2 = context2.getPackageManager();
                    ComponentName componentName2 = new ComponentName(context2, str3);
                    if (packageManager2.getComponentEnabledSetting(componentName2) != 2) {
                        packageManager2.setComponentEnabledSetting(componentName2, 2, 1);
                        str2 = StringDecoder._se_v1("").intern();
                    } else {
                        str2 = StringDecoder._se_v1("").intern();
                    }
                }
                Logger.d(decode, str2);
            } else {
                Logger.error(decode, StringDecoder._se_v1("").intern());
            }
            // This runs whether or not a receiver was found or changed, so a receiver state of 2
            // always stops the push SDK.
            PushSdkManager.getInstance().stop();
        } else if (receiverState == 1) {
            Context context3 = this.context;
            List<ResolveInfo> findReceivers2 = findReceivers(context3);
            // The early returns in states 1 and 0 only skip logging, because nothing follows these
            // branches in the method.
            if (findReceivers2 == null || findReceivers2.size() <= 0) {
                Logger.error(decode, StringDecoder._se_v1("").intern());
                return;
            }
            String str4 = findReceivers2.get(0).activityInfo.name;
            if (TextUtils.isEmpty(str4)) {
                Logger.d(decode, StringDecoder._se_v1("").intern());
                return;
            }
            PackageManager packageManager3 = context3.getPackageManager();
            ComponentName componentName3 = new ComponentName(context3, str4);
            if (packageManager3.getComponentEnabledSetting(componentName3) != 1) {
                packageManager3.setComponentEnabledSetting(componentName3, 1, 1);
                Logger.d(decode, StringDecoder._se_v1("").intern());
                return;
            }
            Logger.d(decode, StringDecoder._se_v1("").intern());
        } else if (receiverState == 0) {
            Context context4 = this.context;
            List<ResolveInfo> findReceivers3 = findReceivers(context4);
            if (findReceivers3 == null || findReceivers3.size() <= 0) {
                Logger.error(decode, StringDecoder._se_v1("").intern());
                return;
            }
            String str5 = findReceivers3.get(0).activityInfo.name;
            if (TextUtils.isEmpty(str5)) {
                Logger.d(decode, StringDecoder._se_v1("").intern());
                return;
            }
            PackageManager packageManager4 = context4.getPackageManager();
            ComponentName componentName4 = new ComponentName(context4, str5);
            // Resetting to state 0 drops any earlier enable or disable, so the receiver follows
            // its manifest default again.
            if (packageManager4.getComponentEnabledSetting(componentName4) != 0) {
                packageManager4.setComponentEnabledSetting(componentName4, 0, 1);
                Logger.d(decode, StringDecoder._se_v1("").intern());
                return;
            }
            Logger.d(decode, decode2);
        }
    }
}
