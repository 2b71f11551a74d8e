package com.igexin.push.task;

/** {@link BaseTask} under the name the cache file manager uses. */
public abstract class BackgroundTask extends BaseTask {
}
