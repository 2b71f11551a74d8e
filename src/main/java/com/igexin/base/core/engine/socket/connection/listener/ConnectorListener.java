package com.igexin.base.core.engine.socket.connection.listener;

/** The socket connect listener under the name the connection manager uses. */
public interface ConnectorListener extends com.igexin.base.common.task.net.connection.listener.ConnectorListener {
}
