package com.igexin.foundation.core.net;

import com.igexin.base.core.task.data.ReceivedPacket;
import com.igexin.net.connection.SocketInput;

import java.io.IOException;

/**
 * One link of the connection's codec chain. Outgoing objects pass {@link #wrap} on each link towards
 * the last one, which makes the bytes; incoming bytes are read by the last link and pass
 * {@link #unwrap} on each link back to the first.
 */
public class ConnectionConfig {
    public String uri;
    public byte kind;
    public ConnectionConfig next;

    public ConnectionConfig(String uri, byte kind) {
        this.uri = uri;
        this.kind = kind;
    }

    public void setNext(ConnectionConfig next) {
        this.next = next;
    }

    public Object wrap(Object payload) {
        return payload;
    }

    public Object unwrap(Object raw) {
        return raw;
    }

    /** Reads one unit from the stream: the next link's, unwrapped by this one. */
    public Object read(Object context, SocketInput input) throws IOException {
        return unwrap(next != null ? next.read(context, input) : null);
    }

    public ReceivedPacket decode(Object context, SocketInput input) throws IOException {
        Object result = read(context, input);
        return result instanceof ReceivedPacket ? (ReceivedPacket) result : null;
    }

    public Object serialize(Object context, Object payload) {
        Object wrapped = wrap(payload);
        return next != null ? next.serialize(context, wrapped) : wrapped;
    }
}
