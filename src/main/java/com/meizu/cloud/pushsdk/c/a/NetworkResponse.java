package com.meizu.cloud.pushsdk.c.a;

import com.meizu.cloud.pushsdk.network.error.ErrorInfo;
import com.meizu.cloud.pushsdk.network.http.CallResult;

/** The response of the SDK's HTTP client (c.HttpClient): the same thing as CallResult. */
public class NetworkResponse<T> extends CallResult<T> {
    public NetworkResponse(T value, ErrorInfo error) {
        super(value, error);
    }
}
