package com.igexin.base.core.task.data;

import com.igexin.base.core.scheduler.api.Packet;

/** Something read from the connection (or posted as an event), handed to the scheduler's handlers. */
public abstract class ReceivedPacket implements Packet {
    private volatile boolean busy;

    @Override
    public int getSlot() {
        return 0;
    }

    @Override
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    @Override
    public long getChannel() {
        return 0L;
    }
}
