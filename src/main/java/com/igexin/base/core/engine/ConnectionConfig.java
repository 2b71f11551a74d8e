package com.igexin.base.core.engine;

/** {@link com.igexin.foundation.core.net.ConnectionConfig} under the name the connection manager uses. */
public class ConnectionConfig extends com.igexin.foundation.core.net.ConnectionConfig {
    public ConnectionConfig(String uri, byte kind) {
        super(uri, kind);
    }
}
