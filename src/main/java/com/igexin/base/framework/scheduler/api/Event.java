package com.igexin.base.framework.scheduler.api;

import com.igexin.base.core.task.data.ReceivedPacket;

/** An event for the scheduler's handlers. */
public abstract class Event extends ReceivedPacket {
}
