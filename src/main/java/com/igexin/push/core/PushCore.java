package com.igexin.push.core;

import android.content.Context;
import android.os.Bundle;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.GtPushInterface;
import com.igexin.push.check.PushCheck;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.main.SdkInitSwitch;

/**
 * Entry of the push core: the getui loader (SdkLoader) starts the core through it, with the context
 * PushManager.initialize set; for the connection code it names the dispatcher.
 */
public final class PushCore implements GtPushInterface {
    public PushCore() {
    }

    public static final class MessageDispatcher extends com.igexin.push.core.MessageDispatcher {
        private MessageDispatcher() {
        }
    }

    /**
     * Sets the core going: the task scheduler (whose events go to the command handler), the connection
     * thread and sender, the database (which loads the config store and the message cache), the command
     * handler, the integration check (debug builds), the handler's timers and the config request. The
     * bundle's values (ids, version, plugin path) are those the SDK holds already.
     */
    @Override
    public boolean loadSdk(Bundle bundle) {
        Context app = PushConfig.context;
        new SdkInitSwitch(app).setSwitchOn(true);
        TaskExecutor.getInstance().init(app);
        TaskExecutor.getInstance().getScheduler().addListener(PushManager.EVENT_HANDLER);
        com.igexin.push.core.MessageDispatcher dispatcher = com.igexin.push.core.MessageDispatcher.getInstance();
        dispatcher.init(app);
        dispatcher.dbHelper.getWritableDatabase();
        PushCommandHandler.getInstance();
        PushConfig.initialized = true;
        PushConfig.ready = true;
        PushManager.a_4++;
        try {
            PushCheck.checkManifest(app);
        } catch (GetuiPushException e) {
            DebugLog.log(e.toString());
        }
        PushCommandHandler.startTasks();
        PushManager.getInstance().requestConfig(false);
        return true;
    }
}
