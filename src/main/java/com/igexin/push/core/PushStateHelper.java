package com.igexin.push.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.sdk.PushService;

/** Knows the app context and which service class runs the push service (the app's own one, else PushService). */
public final class PushStateHelper {
    public static Context context;
    public static Context appContext;
    public static final Singleton serviceHolder = new Singleton();
    private static final PushStateHelper INSTANCE = new PushStateHelper();
    private volatile Class serviceClass;

    private PushStateHelper() {
    }

    public static class Singleton {
        public static PushStateHelper get() {
            return INSTANCE;
        }

        public static PushStateHelper getInstance() {
            return INSTANCE;
        }
    }

    public static final class ComponentResolver extends Singleton {
    }

    public static final class Preloader {
        private Preloader() {
        }

        /** Makes sure the contexts are known before they are read. */
        public static void prepare() {
            if (appContext == null) {
                appContext = PushConfig.appContext;
            }
            if (context == null) {
                context = appContext;
            }
        }
    }

    /** The app's own push service (a declared subclass of PushService); null keeps PushService. */
    public void setServiceClass(Class cls) {
        serviceClass = cls;
    }

    public Class resolveServiceClass(Context ctx) {
        Class cls = serviceClass;
        return cls != null ? cls : PushService.class;
    }

    public Class resolve(Context ctx) {
        return resolveServiceClass(ctx);
    }

    public Class getServiceClass(Context ctx) {
        return resolveServiceClass(ctx);
    }

    /** The process the push service is declared to run in, or "" when it isn't declared. */
    public static String getServiceName(Context ctx) {
        try {
            ServiceInfo info = ctx.getPackageManager().getServiceInfo(
                    new ComponentName(ctx, INSTANCE.resolveServiceClass(ctx)), 0);
            return info.processName == null ? "" : info.processName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getPushState(Context ctx) {
        return getServiceName(ctx);
    }

    /** The app's package name, which ties ids made on this device to this app. */
    public static String getContextInfo(Context ctx) {
        return ctx == null ? "" : ctx.getPackageName();
    }
}
