package com.meizu.cloud.pushsdk.c.a;

import com.meizu.cloud.pushsdk.network.error.ErrorInfo;
import com.meizu.cloud.pushsdk.network.http.CallResult;

/** The response of the minified HTTP client: the same thing as CallResult. */
public class c<T> extends CallResult<T> {
    public c(T value, ErrorInfo error) {
        super(value, error);
    }
}
