package com.igexin.push.core;

/** The default push service component, as named in reports. */
public final class PushConstants {
    public static final String defaultComponentName = CoreConstants.DEFAULT_SERVICE_NAME;

    private PushConstants() {
    }
}
