package com.huawei.hms.framework.network.grs.report;

import com.huawei.hms.framework.network.grs.cache.GrsResponse;

import java.util.concurrent.Future;

/** A GRS server query that is under way. */
public class RequestFuture {
    private final Future<GrsResponse> future;

    public RequestFuture(Future<GrsResponse> future) {
        this.future = future;
    }

    public boolean isActive() {
        return !future.isDone() && !future.isCancelled();
    }

    public Future<GrsResponse> getFuture() {
        return future;
    }
}
