package com.igexin.push.config;

/** The log tags of the push core's action handlers. */
public final class PushConstants {
    public static final String TAG = PushConstants.class.getSimpleName();
    public static final String LOG_TAG = TAG;

    private PushConstants() {
    }
}
