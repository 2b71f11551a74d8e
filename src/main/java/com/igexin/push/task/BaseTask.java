package com.igexin.push.task;

import com.igexin.push.task.timer.ScheduledTask;

/** Work run once, at once, on the scheduler ({@link #runTask()}). */
public abstract class BaseTask extends ScheduledTask {
    public BaseTask() {
        super(0L, (byte) 0);
    }
}
