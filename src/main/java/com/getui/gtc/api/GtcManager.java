package com.getui.gtc.api;

import com.getui.gtc.logging.AppLogger;
import com.getui.gtc.manager.SdkManager;

import java.util.Arrays;

/**
 * The SDK's public entry: starts the core (SdkManager) on first use and hands calls on to it.
 */
public final class GtcManager {

    private final SdkManager sdkManager;

    private GtcManager() {
        sdkManager = SdkManager.InstanceHolder.getInstance();
    }

    public static GtcManager getInstance() {
        return Holder.INSTANCE;
    }

    public String getClientId(GtcIdCallback callback) {
        return sdkManager.getClientId(callback);
    }

    public void loadSdk(SdkInfo info) {
        sdkManager.startGetStubs(info);
    }

    public void removeExt(String reason, int[] extIds) {
        AppLogger.debug(reason + Arrays.toString(extIds));
        sdkManager.destroyScheduleTasks(extIds);
    }

    private static final class Holder {
        private static final GtcManager INSTANCE = new GtcManager();
    }
}
