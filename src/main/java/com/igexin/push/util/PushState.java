package com.igexin.push.util;

import com.igexin.push.core.PushConfig;

/** Whether the push service is switched off. */
public final class PushState {
    private PushState() {
    }

    public static boolean isDisabled() {
        return PushConfig.disabled;
    }
}
