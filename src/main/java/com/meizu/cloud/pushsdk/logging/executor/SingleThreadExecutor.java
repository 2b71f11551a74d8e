/*
 * Process-wide executor that runs tasks one at a time, in submission order, on one worker thread
 * requested with priority 10 from the thread factory builder. The shared instance is created
 * lazily through InstanceHolder.
 */
package com.meizu.cloud.pushsdk.logging.executor;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingleThreadExecutor implements Executor {
  private final ThreadPoolExecutor executor;

  private SingleThreadExecutor() {
    // The unbounded LinkedBlockingQueue means execute never rejects for lack of capacity; extra
    // tasks wait behind the running one.
    executor =
        new ThreadPoolExecutor(
            1,
            1,
            0,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactoryBuilder()
                .setPriority(10)
                .setThreadName(
                    StringDecoder.decode("")
                        .intern())
                .build());
  }

  public static class InstanceHolder {
    private static SingleThreadExecutor instance = new SingleThreadExecutor();

    public static SingleThreadExecutor getInstance() {
      return instance;
    }
  }

  public static SingleThreadExecutor getInstance() {
    return SingleThreadExecutor.InstanceHolder.getInstance();
  }

  @Override
  public void execute(Runnable command) {
    executor.execute(command);
  }
}
