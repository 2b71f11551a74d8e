package com.igexin.push.task;

import com.igexin.push.control.PushController;
import com.igexin.push.core.MessageDispatcher;

/** Drops the connection and makes it again, as the network check does. */
public final class ReconnectManager {
    private static final ReconnectManager INSTANCE = new ReconnectManager();

    private ReconnectManager() {
    }

    public static ReconnectManager getInstance() {
        return INSTANCE;
    }

    public void reconnect() {
        PushController controller = MessageDispatcher.Singleton.get().pushController;
        if (controller != null) {
            controller.disconnect();
            controller.tryReconnect();
        }
    }
}
