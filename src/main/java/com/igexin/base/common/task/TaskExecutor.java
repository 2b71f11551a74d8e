package com.igexin.base.common.task;

/** {@link com.igexin.base.core.task.TaskExecutor} under the name these callers use; same scheduler. */
public class TaskExecutor extends com.igexin.base.core.task.TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }
}
