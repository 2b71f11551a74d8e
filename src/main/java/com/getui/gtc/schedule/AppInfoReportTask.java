package com.getui.gtc.schedule;

import android.content.Context;
import android.content.pm.PackageInfo;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.logging.AppLogger;
import com.getui.gtc.net.ServerReporter;
import com.getui.gtc.request.ServerRequest;
import com.getui.gtc.constants.ClientIdManager;
import com.getui.gtc.store.CacheManager;
import com.getui.gtc.store.ConfigStore;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Periodically reports the app's package and version information.
 */
public final class AppInfoReportTask implements ScheduledTask {

    private boolean mIsReportEnabled = true;
    private long mInterval = 43200000L;
    private String reportContent;

    /**
     * 用来拼装所需要的一些参数
     */
    private static String collectDeviceInfo() {
        String infoMethod = StringDecoder._se_v1("").intern();
        String instanceMethod = StringDecoder._se_v1("").intern();
        StringBuilder sb = new StringBuilder();
        sb.append( StringDecoder._se_v1("").intern());
        // 定义分割符
        String split = StringDecoder._se_v1("").intern();
        sb.append(split);
        try {
            int pushManagerValue = PushManager.a_4;
            Method instanceGetter = PushManager.class.getDeclaredMethod(instanceMethod);
            instanceGetter.setAccessible(true);
            Object instance = instanceGetter.invoke(null);
            Method infoGetter = PushManager.class.getDeclaredMethod(infoMethod, Context.class);
            infoGetter.setAccessible(true);
            String info = (String) infoGetter.invoke(instance, GtcProvider.context());
            sb.append(StringDecoder._se_v1("").intern().concat(String.valueOf(info)));
            sb.append(split);
        } catch (Throwable e) {
        }
        try {
            String className = StringDecoder._se_v1("").intern();
            Class aClass = Class.forName(className);
            Method instanceGetter = aClass.getDeclaredMethod(instanceMethod);
            instanceGetter.setAccessible(true);
            Object instance = instanceGetter.invoke(null);
            Method infoGetter = aClass.getDeclaredMethod(StringDecoder._se_v1("").intern());
            infoGetter.setAccessible(true);
            String info = (String) infoGetter.invoke(instance);
            sb.append(info);
            sb.append(split);
        } catch (Throwable e) {
        }
        try {
            String className = StringDecoder._se_v1("").intern();
            Class aClass = Class.forName(className);
            Method instanceGetter = aClass.getDeclaredMethod(instanceMethod);
            instanceGetter.setAccessible(true);
            Object instance = instanceGetter.invoke(null);
            Method infoGetter = aClass.getDeclaredMethod(infoMethod);
            infoGetter.setAccessible(true);
            String info = (String) infoGetter.invoke(instance);
            sb.append(info);
            sb.append(split);
        } catch (Throwable e) {
        }
        try {
            String className = StringDecoder._se_v1("").intern();
            Class aClass = Class.forName(className);
            Method instanceGetter = aClass.getDeclaredMethod(instanceMethod);
            instanceGetter.setAccessible(true);
            Object instance = instanceGetter.invoke(null);
            Method infoGetter = aClass.getDeclaredMethod(infoMethod);
            infoGetter.setAccessible(true);
            String info = (String) infoGetter.invoke(instance);
            sb.append(info);
            sb.append(split);
        } catch (Throwable e) {
        }
        try {
            String className = StringDecoder._se_v1("").intern();
            Class aClass = Class.forName(className);
            Method instanceGetter = aClass.getDeclaredMethod(instanceMethod);
            instanceGetter.setAccessible(true);
            Object instance = instanceGetter.invoke(null);
            Method infoGetter = aClass.getDeclaredMethod(infoMethod);
            infoGetter.setAccessible(true);
            String info = (String) infoGetter.invoke(instance);
            sb.append(info);
            sb.append(split);
        } catch (Throwable e) {
        }
        try {
            String className = StringDecoder._se_v1("").intern();
            Class aClass = Class.forName(className);
            Method instanceGetter = aClass.getDeclaredMethod(instanceMethod);
            instanceGetter.setAccessible(true);
            Object instance = instanceGetter.invoke(null);
            Method infoGetter = aClass.getDeclaredMethod(infoMethod);
            infoGetter.setAccessible(true);
            String info = (String) infoGetter.invoke(instance);
            sb.append(info);
            sb.append(split);
        } catch (Throwable e) {
        }
        try {
            String className = StringDecoder._se_v1("").intern();
            Class aClass = Class.forName(className);
            Method infoGetter = aClass.getDeclaredMethod(infoMethod);
            infoGetter.setAccessible(true);
            String info = (String) infoGetter.invoke(null);
            sb.append(info);
            sb.append(split);
        } catch (Throwable e) {
        }
        String result = sb.toString();
        if (result.endsWith(split)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 上传所获得的信息
     *
     */
    @Override
    public final void run() {
        String intervalKey = StringDecoder._se_v1("").intern();
        String enabledKey = StringDecoder._se_v1("").intern();
        Map<String, String> controls = ServerRequest.requestServer(null);
        if (controls != null && controls.size() > 0) {
            try {
                if (controls.containsKey(enabledKey)) {
                    mIsReportEnabled = Boolean.parseBoolean(controls.get(enabledKey));
                }
            } catch (Exception e) {
                AppLogger.warnThrowable(e);
            }
            try {
                if (controls.containsKey(intervalKey)) {
                    mInterval = 1000L * Long.parseLong(controls.get(intervalKey));
                }
            } catch (Exception e) {
                AppLogger.warnThrowable(e);
            }
        }

        if (!mIsReportEnabled) {
            AppLogger.warn(StringDecoder._se_v1("").intern());
            return;
        }

        Locale locale = Locale.CHINA;
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder._se_v1("").intern(), locale);
        String packageName = GtcProvider.context().getPackageName();
        String versionName = "";
        String versionCode = "";
        try {
            PackageInfo packageInfo = GtcProvider.context().getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (Throwable e) {
            AppLogger.warnThrowable(e);
        }

        String time = TaskScheduler.sanitize(sdf.format(new Date()));
        String split = StringDecoder._se_v1("").intern();
        reportContent = time + split + TaskScheduler.sanitize(ClientIdManager.clientId) + split + TaskScheduler.sanitize(ClientIdManager.appId) + split
                + TaskScheduler.sanitize(GtcProvider.context().getPackageName()) + split + TaskScheduler.sanitize(versionName) + split + TaskScheduler.sanitize(versionCode)
                + StringDecoder._se_v1("").intern() + TaskScheduler.sanitize(collectDeviceInfo());

        try {
            long currentTime = System.currentTimeMillis();
            long lastTime = CacheManager.getInstance().store.lastAppInfoTime;
            if ((currentTime - lastTime) < mInterval) {
                return;
            }
            ServerReporter.reportEvent(reportContent, 302);
            ConfigStore store = CacheManager.getInstance().store;
            if (store.update(15, currentTime)) {
                store.lastAppInfoTime = currentTime;
            }
        } catch (Exception e) {
            // 处理异常
            String handleException = StringDecoder._se_v1("").intern();
            AppLogger.error(handleException + e.toString());
        }
    }
}
