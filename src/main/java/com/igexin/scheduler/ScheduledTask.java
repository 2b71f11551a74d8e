package com.igexin.scheduler;

import com.igexin.base.core.scheduler.api.Packet;
import com.igexin.base.core.scheduler.api.TaskCallback;
import com.igexin.base.core.scheduler.api.TaskExtra;

import java.util.concurrent.TimeUnit;

/**
 * A unit of work for the {@link TaskScheduler}: due time, priority, state flags and the hooks the
 * dispatch thread and the worker pool call around {@link #execute()}.
 */
public class ScheduledTask implements Packet {
    public static TaskScheduler scheduler;
    public int groupId;
    public int kind;
    public int priority;
    public long dueTime;
    public long sequence;
    public volatile boolean failed;
    public volatile boolean cancelled;
    public volatile boolean done;
    public volatile boolean detached;
    public volatile boolean repeating;
    public Exception error;
    public Object payload;
    public TaskCallback callback;
    public byte state;
    public int extraId;
    public TaskExtra extra;
    private volatile boolean busy;

    public ScheduledTask() {
    }

    public ScheduledTask(int kind) {
        this.kind = kind;
    }

    public void execute() {
    }

    /** Called after a run without error: a task that does not repeat is done. */
    public void complete() {
        if (!repeating) {
            done = true;
        }
    }

    /** Called when the run threw. */
    public void cleanup() {
        dispose();
    }

    /** Called when the run threw: the task is over until it is queued again. */
    public void notifyFailed() {
        done = true;
    }

    public void release() {
    }

    public void prepare() {
    }

    public boolean isAsync() {
        return false;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setDelay(long delay, TimeUnit unit) {
        dueTime = delay > 0 ? System.currentTimeMillis() + unit.toMillis(delay) : 0L;
    }

    public void setExtra(int extraId, TaskExtra extra) {
        this.extraId = extraId;
        this.extra = extra;
    }

    public int getTaskType() {
        return kind;
    }

    public void dispose() {
    }

    public void finish() {
        done = true;
    }

    @Override
    public int getSlot() {
        return getTaskType();
    }

    @Override
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    @Override
    public long getChannel() {
        return 0L;
    }
}
