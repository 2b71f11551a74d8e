package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The address list used on wifi networks, restored from the saved list and its state. */
public final class WifiXfrListManager extends XfrListManager {
    private static WifiXfrListManager instance;
    private volatile boolean enabled = true;

    private final XfrCallback callback = new XfrCallback() {
        @Override
        public void onResult(int result, AddressRecord record) {
            if (!enabled) {
                return;
            }
            if (result == XfrSettings.ProbeResult.CONNECTED) {
                updateXfr(record);
                scheduleSave();
            } else {
                state.lastFailureTime = System.currentTimeMillis();
            }
        }
    };

    private WifiXfrListManager() {
        super(PushConfig.thirdPartyAppKey, PushConfig.primarySwitch);
    }

    public static synchronized WifiXfrListManager getInstance() {
        if (instance == null) {
            instance = new WifiXfrListManager();
        }
        return instance;
    }

    @Override
    public XfrCallback getCallback() {
        return callback;
    }

    @Override
    public int getChannelType() {
        return XfrSettings.ChannelType.WIFI;
    }

    public void enable() {
        enabled = true;
    }

    /** Stops the probes; their results are ignored until enabled again. */
    public void disable() {
        enabled = false;
        resetEntries();
    }
}
