package com.igexin.base.runtime.queue;

/** {@link com.igexin.scheduler.ScheduledTask} under the name PushController's queue type uses. */
public class ScheduledTask extends com.igexin.scheduler.ScheduledTask {
}
