/*
 * Holds two shared executors whose threads are named by a prefix plus a running counter.
 * FIXED_EXECUTOR keeps two core threads alive. CACHED_EXECUTOR has no core threads, so its idle
 * workers end after five seconds.
 */
package com.huawei.updatesdk.task;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools
{
  public static final ThreadPoolExecutor FIXED_EXECUTOR;
  public static final ThreadPoolExecutor CACHED_EXECUTOR;
  
  static
  {
    FIXED_EXECUTOR = new ThreadPoolExecutor(2, 2, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(StringDecoder._se_v1("").intern()));
    CACHED_EXECUTOR = new ThreadPoolExecutor(0, 2, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(StringDecoder._se_v1("").intern()));
  }
  
  public static class NamedThreadFactory
    implements ThreadFactory
  {
    /**
     * Each factory has its own counter, so each pool numbers its threads from 1. incrementAndGet
     * is atomic, so threads created at the same time still get distinct numbers.
     */
    private final AtomicInteger counter = new AtomicInteger();
    private String prefix;
    
    public NamedThreadFactory(String prefix)
    {
      this.prefix = prefix;
    }
    
    @Override
    public Thread newThread(Runnable runnable)
    {
      return new Thread(runnable, this.prefix + StringDecoder._se_v1("").intern() + this.counter.incrementAndGet());
    }
  }
}
