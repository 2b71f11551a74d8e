package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.getui.gtc.push.loader.SdkLoader;

import com.igexin.base.core.scheduler.api.Packet;
import com.igexin.base.core.scheduler.api.TaskHandler;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushStateHelper;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.core.net.ConfigRequestTask;
import com.igexin.push.net.http.HttpRequestTask;

import org.json.JSONArray;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/** The SDK's entry for the app: sets the push core going with the app's context. */
public class PushManager {
    /** Times the SDK was set going in this process. */
    public static int a_4;
    private static final PushManager INSTANCE = new PushManager();
    /** Hands what the scheduler posts (received packets, connection events) to the command handler. */
    public static final TaskHandler EVENT_HANDLER = new TaskHandler() {
        @Override
        public long getChannel() {
            return 0L;
        }

        @Override
        public boolean handle(Packet packet) {
            PushCommandHandler.getInstance().onEvent(packet);
            return true;
        }
    };
    private volatile Class intentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The session and client-id file and the content file the config store restores from, in the app's files. */
    public static final String STATE_FILE = "gtpush_state";
    public static final String CONTENT_FILE = "gtpush_content";

    /**
     * Sets the SDK going once: the contexts, the state files, the app's own push service (the declared
     * subclass of PushService), then the core, loaded through the getui loader with the SDK's values
     * (PushCore.loadSdk); once it is loaded the push service is started. Returns when the load is done.
     */
    public synchronized void initialize(Context context) {
        if (PushConfig.initialized || context == null) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PushConfig.context = app;
        PushConfig.appContext = app;
        PushStateHelper.context = app;
        PushStateHelper.appContext = app;
        PushConfig.stateFilePath = new File(app.getFilesDir(), STATE_FILE).getPath();
        PushConfig.contentFilePath = new File(app.getFilesDir(), CONTENT_FILE).getPath();
        PushStateHelper.Singleton.get().setServiceClass(SdkLoader.findServiceFor(app, PushService.class).second);
        final CountDownLatch loaded = new CountDownLatch(1);
        SdkLoader loader = new SdkLoader(result -> {
            if (result) {
                app.startService(new Intent(app, getServiceClass()));
            }
            loaded.countDown();
        });
        loader.pushInterface = new PushCore();
        // the core is built in: no plugin file
        loader.sendLoadMessage(PushConfig.clientId, PushConfig.appId, PushConfig.appSecret, PushConfig.sdkBuild, null);
        try {
            loaded.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Asks the config server (SDKUrlConfig's config URL) for the settings, on the task executor; false without a URL. */
    public boolean requestConfig(boolean runInline) {
        String url = SDKUrlConfig.getIdcConfigUrl();
        if (url == null) {
            return false;
        }
        JSONArray idc = ConfigRequestTask.idcConfig != null ? ConfigRequestTask.idcConfig : new JSONArray();
        return TaskExecutor.getInstance().execute(new HttpRequestTask(new ConfigRequestTask(url, idc)), runInline, false);
    }

    /** The app's own service that receives the messages (a GTIntentService). */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
    }

    public Class getIntentServiceClass() {
        Class cls = intentServiceClass;
        return cls != null ? cls : GTIntentService.class;
    }

    public Class getServiceClass() {
        return PushStateHelper.Singleton.get().resolveServiceClass(PushConfig.context);
    }

    public String getClientid(Context context) {
        return PushConfig.clientId;
    }

    public String getVersion(Context context) {
        return PushConfig.sdkBuild;
    }
}
