package com.igexin.push.task.timer;

/** The heartbeat timer under the name the command handler uses: it is {@link DelayedStartTask}. */
public final class HeartbeatTask {
    private HeartbeatTask() {
    }

    public static DelayedStartTask getInstance() {
        return DelayedStartTask.getInstance();
    }
}
