package com.igexin.push.check;

import android.text.TextUtils;

import com.igexin.push.core.PushConfig;

/** The client may keep a connection only with the app's id and the SDK's context. */
public final class ConfigChecker {
    private ConfigChecker() {
    }

    public static boolean check() {
        return PushConfig.context != null && !TextUtils.isEmpty(PushConfig.appId);
    }
}
