package com.meizu.cloud.pushsdk.network.http;

import com.meizu.cloud.pushsdk.network.error.ErrorInfo;

/** The outcome of an HTTP call: the response body on success, else the error. */
public class CallResult<T> {
    private final T value;
    private final ErrorInfo error;

    public CallResult(T value, ErrorInfo error) {
        this.value = value;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getValue() {
        return value;
    }

    public Object getBody() {
        return value;
    }

    public Object getResult() {
        return value;
    }

    public ErrorInfo getError() {
        return error;
    }
}
