package com.getui.gtc.base.util;

import android.app.Application;

import com.getui.gtc.base.GtcProvider;

/** Process helpers. */
public final class CommonUtil {

    /** True in the app's main process (the one named like the package); false while no context is known. */
    public static boolean isMainProcess() {
        if (GtcProvider.context() == null) {
            return false;
        }
        return GtcProvider.context().getPackageName().equals(Application.getProcessName());
    }
}
