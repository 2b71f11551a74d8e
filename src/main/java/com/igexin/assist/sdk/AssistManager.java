package com.igexin.assist.sdk;

import android.content.Context;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.control.stp.ManufacturePushManager;
import com.igexin.push.core.PushConfig;

/** Holds the device maker's push channel, made once the SDK has its context. */
public final class AssistManager {
    private static final AssistManager INSTANCE = new AssistManager();
    public AbstractPushManager pushManager;

    private AssistManager() {
    }

    public static AssistManager getInstance() {
        Context context = PushConfig.appContext;
        if (INSTANCE.pushManager == null && context != null) {
            INSTANCE.pushManager = new ManufacturePushManager(context);
        }
        return INSTANCE;
    }
}
