package com.meizu.cloud.pushsdk.platform.a;

import android.content.Context;

import com.meizu.cloud.pushsdk.core.thread.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.platform.task.NotifyClearTask;
import com.meizu.cloud.pushsdk.platform.task.RegisterTask;
import com.meizu.cloud.pushsdk.platform.task.SubAliasTask;

import java.util.concurrent.ScheduledExecutorService;

/** Runs the client-to-server tasks: registration, alias and clearing notifications. */
public class PlatformApi {
    private static PlatformApi instance;
    private final Context context;
    private final PushRequestBuilder requestBuilder;
    private final ScheduledExecutorService executor;
    private final RegisterTask registerTask;
    private final SubAliasTask subAliasTask;

    private PlatformApi(Context context) {
        this.context = context.getApplicationContext();
        this.requestBuilder = new PushRequestBuilder(this.context);
        this.executor = (ScheduledExecutorService) ExecutorProvider.getExecutor();
        this.registerTask = new RegisterTask(this.context, requestBuilder, executor);
        this.subAliasTask = new SubAliasTask(this.context, requestBuilder, executor);
    }

    public static synchronized PlatformApi getInstance(Context context) {
        if (instance == null) {
            instance = new PlatformApi(context);
        }
        return instance;
    }

    public boolean register(String appId, String appKey, String packageName) {
        registerTask.setAppId(appId);
        registerTask.setAppKey(appKey);
        registerTask.setTargetPackage(packageName);
        return registerTask.execute();
    }

    /** type 0 subscribes, 1 unsubscribes, 2 checks the alias. */
    public boolean subScribeAlias(String appId, String appKey, String packageName, String pushId, int type,
            String alias) {
        subAliasTask.setAppId(appId);
        subAliasTask.setAppKey(appKey);
        subAliasTask.setTargetPackage(packageName);
        subAliasTask.setPushId(pushId);
        subAliasTask.setType(type);
        subAliasTask.setAlias(alias);
        return subAliasTask.execute();
    }

    private NotifyClearTask clearTask(String packageName, int mode) {
        NotifyClearTask task = new NotifyClearTask(context, executor, true);
        task.setTargetPackage(packageName);
        task.isCodeInRange(mode);
        return task;
    }

    public boolean clearAllNotification(String packageName) {
        return clearTask(packageName, 0).execute();
    }

    public boolean clearNotificationByIds(String packageName, int[] notifyIds) {
        NotifyClearTask task = clearTask(packageName, 1);
        task.setNotifyIds(notifyIds);
        return task.execute();
    }

    public boolean clearNotificationByKey(String packageName, String notifyKey) {
        NotifyClearTask task = clearTask(packageName, 2);
        task.setTag(notifyKey);
        return task.execute();
    }
}
