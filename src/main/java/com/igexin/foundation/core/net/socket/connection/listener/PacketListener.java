package com.igexin.foundation.core.net.socket.connection.listener;

import com.igexin.net.connection.Packet;

/** What the packet sender reports: each packet before it is written, an error, or the end of its loop. */
public interface PacketListener {
    void onError(Exception e);

    void onComplete();

    void onPacket(Packet packet);
}
