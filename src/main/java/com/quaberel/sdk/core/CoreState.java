package com.quaberel.sdk.core;

import android.content.Context;

/** The SDK's shared state: the app context, and the push service found on the device. */
public final class CoreState {
    public static Context appContext;
    public static String packageName;
    public static String serviceName;
}
