package com.igexin.base.core.engine.socket.connection.listener;

import com.igexin.base.core.task.Packet;

/** The sender's listener as the connection manager implements it (onFinished, onPacketSent). */
public interface PacketListener extends com.igexin.foundation.core.net.socket.connection.listener.PacketListener {
    void onFinished();

    void onPacketSent(Packet packet);

    @Override
    default void onComplete() {
        onFinished();
    }

    @Override
    default void onPacket(com.igexin.net.connection.Packet packet) {
        if (packet instanceof Packet) {
            onPacketSent((Packet) packet);
        }
    }
}
