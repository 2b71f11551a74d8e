package com.igexin.base.core.net;

import com.igexin.scheduler.ScheduledTask;

/** A scheduled task run for a connector; a push task's connector gets the highest priority. */
public class Task extends ScheduledTask {
    public Object connector;

    public Task() {
    }

    public Task(int kind) {
        super(kind);
    }
}
