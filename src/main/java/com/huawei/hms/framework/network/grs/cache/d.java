package com.huawei.hms.framework.network.grs.cache;

import com.huawei.hms.framework.network.grs.local.GrsParams;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/** Runs a query of the GRS servers (all hosts of {@link e}) on an executor. */
public class d implements Callable<GrsResponse> {
    private final e task;
    private final ExecutorService executorService;
    private final String serviceName;
    private final GrsParams params;

    public d(e task, ExecutorService executorService, String serviceName, GrsParams params) {
        this.task = task;
        this.executorService = executorService;
        this.serviceName = serviceName;
        this.params = params;
    }

    @Override
    public GrsResponse call() {
        return e.a(task, executorService, serviceName, params);
    }
}
