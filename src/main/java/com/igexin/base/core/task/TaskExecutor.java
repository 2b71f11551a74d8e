package com.igexin.base.core.task;

import android.content.Context;

import com.igexin.net.connection.ConnectionManager;
import com.igexin.push.protocol.PacketCallback;
import com.igexin.scheduler.ScheduledTask;
import com.igexin.scheduler.TaskQueue;
import com.igexin.scheduler.TaskScheduler;

/**
 * The SDK's one task scheduler behind a singleton: queues tasks, posts events to the handlers,
 * sets the wake-up alarm and hands packets to the connection. The other TaskExecutor names are
 * subclasses that share the same scheduler.
 */
public class TaskExecutor {
    private static final TaskScheduler SCHEDULER = new TaskScheduler();
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    public TaskQueue queue = SCHEDULER.taskQueue;

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public TaskScheduler getScheduler() {
        return SCHEDULER;
    }

    /** Registers the scheduler's receivers and starts its dispatch thread (once). */
    public void init(Context context) {
        synchronized (SCHEDULER) {
            SCHEDULER.init(context);
        }
    }

    public boolean submit(ScheduledTask task, boolean prioritized) {
        return SCHEDULER.enqueueTask(task, prioritized);
    }

    public boolean execute(ScheduledTask task, boolean prioritized) {
        return SCHEDULER.enqueueTask(task, prioritized);
    }

    public boolean submit(ScheduledTask task, boolean runInline, boolean prioritized) {
        return SCHEDULER.dispatchOrEnqueue(task, runInline, prioritized);
    }

    public boolean execute(ScheduledTask task, boolean runInline, boolean prioritized) {
        return SCHEDULER.dispatchOrEnqueue(task, runInline, prioritized);
    }

    /** Posts an event (a received packet, a push notice) to the handlers. */
    public boolean submit(Object event) {
        return SCHEDULER.reportFailure(event);
    }

    public boolean enqueue(Object packet) {
        return SCHEDULER.reportFailure(packet);
    }

    /** Wakes the dispatch thread so that posted events are handed on. */
    public void start() {
        SCHEDULER.interruptDispatch();
    }

    public void processQueue() {
        SCHEDULER.interruptDispatch();
    }

    public void scheduleWakeup(long triggerAt) {
        SCHEDULER.rescheduleAlarm(triggerAt);
    }

    public void cancelWakeup() {
        SCHEDULER.cancelAlarm();
    }

    /** Hands a packet to the connection's send queue; null when there is nothing to send. */
    public Object dispatch(String uri, int port, Object packet) {
        if (packet == null) {
            return null;
        }
        Packet task = new Packet();
        task.data = packet;
        ConnectionManager.getInstance().enqueue(task);
        return task;
    }

    /** As {@link #dispatch(String, int, Object)}, waiting up to {@code timeout} seconds for an answer. */
    public Object dispatch(String uri, int port, Object packet, int timeout, PacketCallback callback) {
        if (packet == null) {
            return null;
        }
        Packet task = new Packet();
        task.data = packet;
        task.timeout = timeout;
        task.timeoutHandler = callback;
        ConnectionManager.getInstance().enqueue(task);
        return task;
    }
}
