package com.igexin.push.core.event;

import com.igexin.base.framework.scheduler.api.Event;

/** The event that the connection went offline (posted to the scheduler's handlers). */
public class PushAck extends Event {
}
