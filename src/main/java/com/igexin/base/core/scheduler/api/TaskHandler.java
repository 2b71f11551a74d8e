package com.igexin.base.core.scheduler.api;

/** A handler registered with the scheduler for one channel. */
public interface TaskHandler {
    long getChannel();

    boolean handle(Packet packet);
}
