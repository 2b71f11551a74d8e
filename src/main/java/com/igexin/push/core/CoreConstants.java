package com.igexin.push.core;

import com.igexin.sdk.PushService;

/** Names the core compares against: the SDK's own push service. */
public final class CoreConstants {
    public static final String DEFAULT_SERVICE_NAME = PushService.class.getName();
    public static String serviceClassName = DEFAULT_SERVICE_NAME;

    private CoreConstants() {
    }
}
