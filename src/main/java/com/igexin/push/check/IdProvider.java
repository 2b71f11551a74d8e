package com.igexin.push.check;

import com.igexin.push.core.PushConfig;

/** The id this install is known by: the client id once registered, else the device id, else "". */
public final class IdProvider {
    private IdProvider() {
    }

    public static String getId() {
        if (PushConfig.clientId != null) {
            return PushConfig.clientId;
        }
        return PushConfig.deviceId != null ? PushConfig.deviceId : "";
    }
}
