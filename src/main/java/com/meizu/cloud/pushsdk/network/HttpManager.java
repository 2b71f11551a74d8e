package com.meizu.cloud.pushsdk.network;

import com.meizu.cloud.pushsdk.c.a_2;

/** The readable name of the SDK's HTTP client (c.a_2). */
public class HttpManager {
    public static a_2.Builder get(String url) {
        return a_2.a(url);
    }
}
