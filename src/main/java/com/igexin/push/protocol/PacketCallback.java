package com.igexin.push.protocol;

import com.igexin.base.core.task.Packet;

import java.util.concurrent.TimeUnit;

/** The wait for a sent packet's answer: it times out {@code timeout} seconds after sending. */
public class PacketCallback implements Packet.TimeoutHandler {
    @Override
    public boolean isTimedOut(long now, Packet packet) {
        return getRemaining(now, packet) <= 0;
    }

    @Override
    public long getRemaining(long now, Packet packet) {
        return packet.startTime + TimeUnit.SECONDS.toMillis(packet.timeout) - now;
    }

    @Override
    public void onTimeout() {
    }
}
