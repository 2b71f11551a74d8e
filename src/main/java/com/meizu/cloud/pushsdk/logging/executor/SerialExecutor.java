/*
 * Process-wide executor that runs submitted tasks one after another, in submission order, on a
 * single named thread. The instance is built lazily when InstanceHolder is first loaded through
 * getInstance.
 */
package com.meizu.cloud.pushsdk.logging.executor;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutor implements Executor {
  private final ThreadPoolExecutor executor;

  private SerialExecutor() {
    // One core and one maximum thread with an unbounded queue, so tasks wait in FIFO order and
    // never overlap. The lone thread is a core thread, so the zero keep-alive does not retire it.
    executor =
        new ThreadPoolExecutor(
            1,
            1,
            0,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactoryBuilder()
                .setThreadName(
                    StringDecoder.decode("")
                        .intern())
                .build());
  }

  public static class InstanceHolder {
    private static SerialExecutor instance = new SerialExecutor();

    public static SerialExecutor getInstance() {
      return instance;
    }
  }

  public static SerialExecutor getInstance() {
    return SerialExecutor.InstanceHolder.getInstance();
  }

  @Override
  public void execute(Runnable command) {
    executor.execute(command);
  }
}
