package com.igexin.sdk;

import android.content.Context;

import com.igexin.base.core.scheduler.api.Packet;
import com.igexin.base.core.scheduler.api.TaskHandler;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.check.PushCheck;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.MessageDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushStateHelper;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.core.net.ConfigRequestTask;
import com.igexin.push.net.http.HttpRequestTask;
import com.igexin.sdk.main.SdkInitSwitch;

import org.json.JSONArray;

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

    /**
     * Sets the core going once: the contexts, the task scheduler (whose events go to the command handler), the
     * connection thread and sender, the database (which loads the config store and the message cache), the
     * command handler, the integration check (debug builds), the handler's timers, the config request and the
     * push service.
     */
    public synchronized void initialize(Context context) {
        if (PushConfig.initialized || context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PushConfig.context = app;
        PushConfig.appContext = app;
        PushStateHelper.context = app;
        PushStateHelper.appContext = app;
        new SdkInitSwitch(app).setSwitchOn(true);
        TaskExecutor.getInstance().init(app);
        TaskExecutor.getInstance().getScheduler().addListener(EVENT_HANDLER);
        MessageDispatcher.getInstance().init(app);
        MessageDispatcher.getInstance().dbHelper.getWritableDatabase();
        PushCommandHandler.getInstance();
        PushConfig.initialized = true;
        PushConfig.ready = true;
        a_4++;
        try {
            PushCheck.checkManifest(app);
        } catch (GetuiPushException e) {
            DebugLog.log(e.toString());
        }
        PushCommandHandler.startTasks();
        requestConfig(false);
        app.startService(new android.content.Intent(app, getServiceClass()));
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
