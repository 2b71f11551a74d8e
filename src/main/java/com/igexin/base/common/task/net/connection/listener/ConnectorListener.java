package com.igexin.base.common.task.net.connection.listener;

import java.net.Socket;

/**
 * What the socket connect task reports. It calls onStart, onConnected, onFailed and onCancelled; the
 * connection manager's listeners implement onError, onStopped and onFinished, which the defaults join.
 */
public interface ConnectorListener {
    default void onStart() {
    }

    void onConnected(Socket socket);

    default void onFailed(Exception e) {
        onError(e);
    }

    default void onCancelled() {
        onStopped();
    }

    default void onError(Exception e) {
    }

    default void onStopped() {
    }

    default void onFinished() {
    }
}
