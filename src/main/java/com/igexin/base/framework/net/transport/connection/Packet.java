package com.igexin.base.framework.net.transport.connection;

import com.igexin.base.framework.net.ConnectionConfig;
import com.igexin.base.framework.net.Task;

/** The connection task made for an address, with the codec chain it talks through. */
public class Packet extends Task {
    public ConnectionConfig config;

    public Packet(String uri, ConnectionConfig config) {
        this.uri = uri;
        this.config = config;
    }
}
