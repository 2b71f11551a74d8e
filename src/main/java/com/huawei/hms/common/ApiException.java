package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/** An HMS call that failed, with its status. */
public class ApiException extends Exception {
    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
    }
}
