package com.igexin.base.core.scheduler.api;

/** Extra data kept with a scheduled task. */
public interface TaskExtra {
}
