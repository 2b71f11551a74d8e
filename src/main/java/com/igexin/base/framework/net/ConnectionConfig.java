package com.igexin.base.framework.net;

/** {@link com.igexin.foundation.core.net.ConnectionConfig} under the name the codecs use. */
public class ConnectionConfig extends com.igexin.base.core.engine.ConnectionConfig {
    public ConnectionConfig(String uri, byte kind) {
        super(uri, kind);
    }
}
