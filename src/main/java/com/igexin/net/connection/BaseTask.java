package com.igexin.net.connection;

import com.igexin.foundation.core.net.ConnectionConfig;
import com.igexin.scheduler.ScheduledTask;

/**
 * A connection task (connect, read loop, write loop): it runs in the scheduler's worker pool and
 * reports through {@link #onFinish()} once its run ends.
 */
public abstract class BaseTask extends ScheduledTask {
    public volatile ConnectionState state = ConnectionState.NORMAL;
    public String errorMessage;
    public String message;
    public volatile boolean running;
    public volatile boolean finished;
    private final int type;

    public BaseTask(int type, ConnectionConfig config) {
        super(type);
        this.type = type;
    }

    @Override
    public void execute() {
        // a task cancelled before its run (the connection was closed meanwhile) does not start its loop
        running = state != ConnectionState.CANCELLED;
    }

    @Override
    public void complete() {
        super.complete();
        onFinish();
    }

    @Override
    public void notifyFailed() {
        if (state != ConnectionState.CANCELLED) {
            state = ConnectionState.FAILED;
            message = String.valueOf(error);
            errorMessage = message;
        }
        onFinish();
    }

    /** The run has ended. */
    public void onFinish() {
        finished = true;
    }

    public int getType() {
        return type;
    }

    public void cancel() {
        running = false;
        state = ConnectionState.CANCELLED;
    }

    public boolean isCancelled() {
        return state == ConnectionState.CANCELLED;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
