package com.igexin.base.core.scheduler.api;

/** A callback kept with a scheduled task. */
public interface TaskCallback {
}
