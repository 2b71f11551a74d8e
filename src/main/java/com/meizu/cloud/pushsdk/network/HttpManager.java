package com.meizu.cloud.pushsdk.network;

import com.meizu.cloud.pushsdk.c.HttpClient;

/** GET requests of the SDK's HTTP client ({@link HttpClient}) under the name the handlers use. */
public class HttpManager {
    public static HttpClient.Builder get(String url) {
        return HttpClient.get(url);
    }
}
