/*
 * Process-wide executor that runs each task at once, on an idle pooled thread or on a new one. The
 * single instance is built lazily when InstanceHolder is first loaded through getInstance.
 */
package com.meizu.cloud.pushsdk.logging.executor;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedExecutor implements Executor {
  private final ThreadPoolExecutor executor;

  private CachedExecutor() {
    // With zero core threads and a SynchronousQueue, tasks are never queued: each is handed to a
    // waiting thread or starts a new one, and threads idle for 60 seconds exit.
    executor =
        new ThreadPoolExecutor(
            0,
            Integer.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            new NamedThreadFactoryBuilder().setThreadName(StringDecoder.decode("").intern()).build());
  }

  public static class InstanceHolder {
    private static CachedExecutor instance = new CachedExecutor();

    public static CachedExecutor getInstance() {
      return instance;
    }
  }

  public static CachedExecutor getInstance() {
    return CachedExecutor.InstanceHolder.getInstance();
  }

  @Override
  public void execute(Runnable command) {
    executor.execute(command);
  }
}
