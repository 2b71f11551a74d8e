package com.igexin.push.protocol;

import com.igexin.push.connect2.ClientManager;
import com.igexin.push.connect2.DelayPolicy;
import com.igexin.push.connect2.ReconnectDelayProvider;

/** The reconnect policy in use. */
public final class ConnectPolicy {
    private ConnectPolicy() {
    }

    /** Holds the client's delay policy (the one {@link ClientManager} keeps). */
    public static final class Scheduler {
        private static final Scheduler INSTANCE = new Scheduler();
        public DelayPolicy interval = ClientManager.getInstance().reconnectPolicy;

        public static Scheduler getInstance() {
            return INSTANCE;
        }

        /** Takes the client's current policy again (the polling task may have replaced it). */
        public void refresh() {
            DelayPolicy policy = ClientManager.getInstance().reconnectPolicy;
            interval = policy != null ? policy : new ReconnectDelayProvider();
        }
    }
}
