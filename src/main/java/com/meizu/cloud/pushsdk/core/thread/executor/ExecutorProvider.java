package com.meizu.cloud.pushsdk.core.thread.executor;

import com.meizu.cloud.pushsdk.logging.executor.NamedThreadFactoryBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/** The SDK's shared scheduled pool for tasks, retries and delayed reports. */
public class ExecutorProvider {
    private static final ScheduledThreadPoolExecutor EXECUTOR = new ScheduledThreadPoolExecutor(2,
            new NamedThreadFactoryBuilder().setThreadName("push-task").build());

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
