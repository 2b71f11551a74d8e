package com.meizu.cloud.pushsdk.logging.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Builds a ThreadFactory whose threads carry a name, a running number and a priority. */
public class NamedThreadFactoryBuilder {
    private String threadName;
    private int priority = Thread.NORM_PRIORITY;

    public NamedThreadFactoryBuilder setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }

    public NamedThreadFactoryBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ThreadFactory build() {
        final String name = threadName;
        final int threadPriority = priority;
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                thread.setPriority(threadPriority);
                return thread;
            }
        };
    }
}
