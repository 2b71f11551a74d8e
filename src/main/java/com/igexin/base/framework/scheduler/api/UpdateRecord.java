package com.igexin.base.framework.scheduler.api;

import com.igexin.scheduler.ScheduledTask;

/** Makes connection tasks for the addresses it knows and tells their kind. */
public interface UpdateRecord {
    ScheduledTask create(Object target, Object config);

    boolean matches(ScheduledTask task);

    byte kindOf(ScheduledTask task);
}
