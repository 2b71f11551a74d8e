package com.igexin.push.connect;

/** The address list of one network channel, restored from the saved list and its state; its probes can be stopped. */
public abstract class ChannelXfrListManager extends XfrListManager {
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

    protected ChannelXfrListManager(String xfrIpStr, String inComeXfrConfigStr) {
        super(xfrIpStr, inComeXfrConfigStr);
    }

    @Override
    public XfrCallback getCallback() {
        return callback;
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
