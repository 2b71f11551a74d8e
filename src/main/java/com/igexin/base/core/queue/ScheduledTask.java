package com.igexin.base.core.queue;

/** {@link com.igexin.scheduler.ScheduledTask} under the name the push core's queue type uses. */
public class ScheduledTask extends com.igexin.scheduler.ScheduledTask {
}
