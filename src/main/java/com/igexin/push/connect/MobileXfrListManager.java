package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The address list used on mobile networks, restored from the saved list and its state. */
public final class MobileXfrListManager extends XfrListManager {
    private static MobileXfrListManager instance;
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

    private MobileXfrListManager() {
        super(PushConfig.thirdPartyAppId, PushConfig.secondarySwitch);
    }

    public static synchronized MobileXfrListManager getInstance() {
        if (instance == null) {
            instance = new MobileXfrListManager();
        }
        return instance;
    }

    @Override
    public XfrCallback getCallback() {
        return callback;
    }

    @Override
    public int getChannelType() {
        return XfrSettings.ChannelType.MOBILE;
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
