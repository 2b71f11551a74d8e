package com.igexin.push.core.activity;

/** An activity that a push message opens: its id (the PushActivity extra) and the task it belongs to. */
public class ActivityTask {
    private final Long id;
    private final String taskId;

    public ActivityTask(long id, String taskId) {
        this.id = id;
        this.taskId = taskId;
    }

    public Long getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }
}
