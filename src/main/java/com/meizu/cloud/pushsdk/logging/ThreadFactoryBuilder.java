package com.meizu.cloud.pushsdk.logging;

import com.meizu.cloud.pushsdk.logging.executor.NamedThreadFactoryBuilder;

/** The logger's name for NamedThreadFactoryBuilder. */
public class ThreadFactoryBuilder extends NamedThreadFactoryBuilder {
    public ThreadFactoryBuilder setName(String name) {
        setThreadName(name);
        return this;
    }
}
