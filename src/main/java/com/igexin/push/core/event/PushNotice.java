package com.igexin.push.core.event;

import com.igexin.base.framework.scheduler.api.Event;

/** The event that the connection is to be made again (posted to the scheduler's handlers). */
public class PushNotice extends Event {
}
