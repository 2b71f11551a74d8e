package com.igexin.base.core.task;

/** A packet queued for the connection; with a timeout it waits for its answer after sending. */
public class Packet extends com.igexin.net.connection.Packet {
    /** Seconds to wait for the answer; 0 for none. */
    public long timeout;
    /** When it was sent (ms). */
    public long startTime;
    public TimeoutHandler timeoutHandler;

    /** Decides when a sent packet has waited too long. */
    public interface TimeoutHandler {
        boolean isTimedOut(long now, Packet packet);

        long getRemaining(long now, Packet packet);

        void onTimeout();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
    }
}
