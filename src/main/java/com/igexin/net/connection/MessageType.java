package com.igexin.net.connection;

/**
 * What the connection's handler is told to do. The handler switches on {@link Kind} (by message
 * what = ordinal); the senders post {@code CONSTANT - 1}, and PushController starts by the event codes.
 */
public final class MessageType {
    public enum Kind {
        CONNECT, SOCKET_CONNECTED, CHECK_CLOSED, CLOSE, DISPATCH
    }

    public static final int RESUME = Kind.CONNECT.ordinal() + 1;
    public static final int CONNECTED = Kind.SOCKET_CONNECTED.ordinal() + 1;
    public static final int TASK_FINISHED = Kind.CHECK_CLOSED.ordinal() + 1;
    public static final int CONNECTOR_STOPPED = Kind.CHECK_CLOSED.ordinal() + 1;
    public static final int CLOSE = Kind.CLOSE.ordinal() + 1;
    public static final int RESTART = Kind.CLOSE.ordinal() + 1;

    /** Event codes for PushController.startByType: nothing, went offline (ack), reconnect (notice). */
    public static final int DEFAULT = 0;
    public static final int DISCONNECTED = 6;
    public static final int ACK = DISCONNECTED;
    public static final int NOTICE = RESTART;

    private MessageType() {
    }

    public static Kind[] values() {
        return Kind.values();
    }
}
