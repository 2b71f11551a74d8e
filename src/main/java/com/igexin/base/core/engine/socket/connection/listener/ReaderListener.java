package com.igexin.base.core.engine.socket.connection.listener;

/** What the packet reader reports when its loop ends. */
public interface ReaderListener {
    void onFinished();

    void onError(Exception e);

    void onStopped();
}
