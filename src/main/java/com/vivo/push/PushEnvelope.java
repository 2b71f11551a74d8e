package com.vivo.push;

import android.os.Bundle;

/** The envelope a command travels in over IPC: a {@link PushMessage} that names both packages. */
public final class PushEnvelope extends PushMessage {
    public static final String EXTRA_TARGET_PACKAGE = "com.vivo.push.target_package";

    public PushEnvelope(String appPackage, String targetPackage, Bundle bundle) {
        super(bundle);
        putString(PushCommand.EXTRA_APP_PACKAGE, appPackage);
        putString(EXTRA_TARGET_PACKAGE, targetPackage);
    }
}
