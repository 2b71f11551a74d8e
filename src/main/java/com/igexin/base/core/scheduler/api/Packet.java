package com.igexin.base.core.scheduler.api;

/** What the scheduler hands to its handlers: a task (negative slot) or a received event. */
public interface Packet {
    int getSlot();

    void setBusy(boolean busy);

    boolean isBusy();

    /** The handler channel this goes to; 0 for every handler. */
    long getChannel();
}
