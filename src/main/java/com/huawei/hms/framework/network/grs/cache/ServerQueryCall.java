package com.huawei.hms.framework.network.grs.cache;

import com.huawei.hms.framework.network.grs.local.GrsParams;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/** Runs a query of the GRS servers (all hosts of {@link GrsServerQuery}) on an executor. */
public class ServerQueryCall implements Callable<GrsResponse> {
    private final GrsServerQuery task;
    private final ExecutorService executorService;
    private final String serviceName;
    private final GrsParams params;

    public ServerQueryCall(GrsServerQuery task, ExecutorService executorService, String serviceName, GrsParams params) {
        this.task = task;
        this.executorService = executorService;
        this.serviceName = serviceName;
        this.params = params;
    }

    @Override
    public GrsResponse call() {
        return GrsServerQuery.a(task, executorService, serviceName, params);
    }
}
