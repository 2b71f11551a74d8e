/*
 * Finds a declared service that subclasses a given class, and loads the push SDK on a private
 * HandlerThread. The constructor starts the thread and its Handler; sendLoadMessage packs ids,
 * keys, version and plugin path into a Bundle for that Handler, which calls pushInterface.loadSdk
 * and reports the result through LoadCallback. pushInterface must be assigned before the message
 * is handled, or the resulting exception is reported as false.
 */
package com.getui.gtc.push.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.logging.AppLogger;
import com.igexin.push.GtPushInterface;

/**
 * GT Push SDK 加载
 *
 */
public final class SdkLoader {

    /**
     * Static and filled once with GET_SERVICES, so every instance and later call reuses the first
     * lookup.
     */
    private static PackageInfo packageInfo;
    public Handler handler;
    public GtPushInterface pushInterface;

    /**
     * 在已声明的服务中查找继承自 clazz 的服务类（本身及最多4层父类）
     */
    public static Pair<ServiceInfo, Class> findServiceFor(Context context, Class<?> clazz) {
        try {
            if (packageInfo == null) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            }
            ServiceInfo[] services = packageInfo.services;
            if (services != null && services.length > 0) {
                for (ServiceInfo si : services) {
                    try {
                        // A class that cannot be loaded only skips that service; the scan goes on.
                        Class<?> cls = Class.forName(si.name);
                        // A service that is exactly clazz is skipped, so only subclasses can
                        // match.
                        if (cls != clazz) {
                            Class<?> tc = cls;
                            Class<?> mc = clazz;
                            // The walk checks cls and up to four superclasses: for C extends B
                            // extends clazz, C is checked at deep 5, B at 4 and clazz at 3, which
                            // matches; a match found only at the fifth superclass leaves deep at 0
                            // and is rejected.
                            int deep = 5;
                            while (tc != null && mc != null && deep > 0) {
                                if (tc == mc) {
                                    break;
                                }
                                if (tc.getSuperclass() != null) {
                                    tc = tc.getSuperclass();
                                    deep--;
                                } else {
                                    break;
                                }
                            }
                            final boolean found = deep > 0 && tc == mc;
                            if (found) {
                                return Pair.create(si, cls);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable e) {
            {
                AppLogger.LogHolder.getInstance().logger.e(StringDecoder._se_v1("").intern(), e);
            }
        }
        // On no match or any error it returns a Pair of two nulls, never a null Pair.
        return Pair.create((ServiceInfo) null, (Class) null);
    }

    /**
     * 加载sdk
     *
     */
    public final void sendLoadMessage(String id, String appId, String appKey, String version, String pluginPath) {
        Bundle bd = new Bundle();
        bd.putString(StringDecoder._se_v1("").intern(), id);
        bd.putString(StringDecoder._se_v1("").intern(), appId);
        bd.putString(StringDecoder._se_v1("").intern(), appKey);
        bd.putString(StringDecoder._se_v1("").intern(), version);
        bd.putString(StringDecoder._se_v1("").intern(), pluginPath);
        Message m = Message.obtain();
        m.setData(bd);
        // what 0 takes the loading path; a negative what reports false without loading.
        m.what = 0;
        m.setTarget(handler);
        m.sendToTarget();
    }

    /**
     * 构造函数
     *
     * @param callback 回调
     */
    public SdkLoader(LoadCallback callback) {
        final HandlerThread ht = new HandlerThread(StringDecoder._se_v1("").intern());
        ht.start();
        // handleMessage runs on the new thread, so loadSdk and the callback run there too.
        handler = new Handler(ht.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                try {
                    // This path returns before ht.quit(), so the thread keeps running.
                    if (msg.what < 0) {
                        if (callback != null) {
                            callback.onLoadResult(false);
                        }
                        return;
                    }
                    Bundle bd = msg.getData();
                    // A null pushInterface throws NullPointerException, which is caught below and
                    // reported as false.
                    boolean result = pushInterface.loadSdk(bd);
                    if (callback != null) {
                        callback.onLoadResult(result);
                    }
                } catch (Exception e) {
                    {
                        AppLogger.errorThrowable(e);
                    }
                    if (callback != null) {
                        callback.onLoadResult(false);
                    }
                }
                // Quits after any non-negative message, so one instance handles at most one load.
                ht.quit();
            }
        };
    }

}
