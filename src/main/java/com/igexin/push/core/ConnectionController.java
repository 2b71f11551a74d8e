package com.igexin.push.core;

import com.igexin.push.control.PushController;
import com.igexin.push.message.BatchPacket;

/** Connects and disconnects the push connection and builds the client's session report. */
public final class ConnectionController {
    private static final ConnectionController INSTANCE = new ConnectionController();

    private ConnectionController() {
    }

    public static ConnectionController getInstance() {
        return INSTANCE;
    }

    public static void reconnect() {
        PushController controller = MessageDispatcher.Singleton.get().pushController;
        if (controller != null) {
            controller.tryReconnect();
        }
    }

    public static void disconnect() {
        PushController controller = MessageDispatcher.Singleton.get().pushController;
        if (controller != null) {
            controller.disconnect();
        }
    }

    /** The server accepted the client: it is logged in, the app hears it is online, cached messages go out. */
    public static void onStatusSuccess() {
        PushConfig.loggedIn = true;
        PushConfig.started = true;
        PushConfig.onlineNotified = true;
        EventDispatcher.getInstance().dispatch(EventDispatcher.EventType.CONNECTED);
        ClientNotifier.getInstance().sendOnlineState();
        com.igexin.push.core.handler.PushCommandHandler.resendCachedMessages();
    }

    /** The session report: the session id, and the client id as text. */
    public static BatchPacket buildBatchPacket() {
        BatchPacket packet = new BatchPacket();
        packet.messageId = PushConfig.sessionId;
        packet.text = PushConfig.clientId == null ? "" : PushConfig.clientId;
        return packet;
    }
}
