package com.igexin.push.connect2;

import com.igexin.net.connection.ConnectionManager;
import com.igexin.push.core.PushConfig;

/**
 * The client's connection state: whether it is initialised and registered, and the reconnect
 * back-off policy that the polling task installs.
 */
public final class ClientManager {
    private static final ClientManager INSTANCE = new ClientManager();
    public volatile boolean initialized;
    public volatile boolean registered;
    public DelayPolicy reconnectPolicy = new ReconnectDelayProvider();

    private ClientManager() {
    }

    public static ClientManager getInstance() {
        return INSTANCE;
    }

    public static final class InstanceHolder {
        public static ClientManager get() {
            return INSTANCE;
        }

        public static ClientManager getInstance() {
            return INSTANCE;
        }
    }

    public static final class Holder {
        public static ClientManager getInstance() {
            return INSTANCE;
        }
    }

    /** The reader met the server's close: the connection is dropped and made again. */
    public void handleReadError() {
        ConnectionManager.getInstance().onClosed();
    }

    /** The server answered a heartbeat: the back-off starts over. */
    public void onHeartbeatResponse() {
        PushConfig.reconnectDelayMs = 0L;
    }
}
