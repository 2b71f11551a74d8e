package com.igexin.push.task.timer;

import java.util.concurrent.TimeUnit;

/**
 * A timer task: due {@code delayMs} after it is made, it runs {@link #runTask()} on the scheduler's
 * dispatch thread. A repeatable task reschedules itself with {@link #schedule}; a periodic one runs
 * again every interval.
 */
public class ScheduledTask extends com.igexin.scheduler.ScheduledTask {
    public boolean periodic;
    public boolean repeatable;
    public long interval;

    public ScheduledTask(long delayMs, byte state) {
        setState(state);
        setDelay(delayMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public void prepare() {
        repeating = periodic || repeatable;
    }

    @Override
    public void execute() {
        runTask();
    }

    public void runTask() {
    }

    /** After a run: a periodic task is due an interval later; one that set no new due time waits to be scheduled. */
    @Override
    public void complete() {
        long now = System.currentTimeMillis();
        if (periodic && interval > 0) {
            dueTime = now + interval;
        }
        repeating = (periodic || repeatable) && dueTime > now;
        super.complete();
    }

    /** Runs the task again after the delay (enqueues it when it is not queued). */
    public void schedule(long delay, TimeUnit unit) {
        cancelled = false;
        done = false;
        if (scheduler != null) {
            scheduler.taskQueue.tasks.remove(this);
        }
        setDelay(delay, unit);
        if (dueTime == 0L) {
            dueTime = System.currentTimeMillis();
        }
        if (scheduler != null) {
            scheduler.enqueueTask(this, false);
        }
    }

    public void setInterval(long delay, TimeUnit unit) {
        interval = unit.toMillis(delay);
    }

    public void cancel() {
        cancelled = true;
        if (scheduler != null) {
            scheduler.taskQueue.tasks.remove(this);
        }
        onStop();
    }

    public int getId() {
        return 0;
    }

    public int getVersion() {
        return getId();
    }

    @Override
    public int getTaskType() {
        return getVersion();
    }

    public void onStop() {
    }

    public void onRestart() {
    }
}
