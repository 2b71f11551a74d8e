package com.heytap.mcssdk.utils;

/** Whether the default notification channel has been created in this process. */
public class ChannelState {
    private static final ChannelState INSTANCE = new ChannelState();

    private volatile boolean defaultChannelCreated;

    public static ChannelState getInstance() {
        return INSTANCE;
    }

    public boolean isDefaultChannelCreated() {
        return defaultChannelCreated;
    }

    public void setDefaultChannelCreated(boolean created) {
        this.defaultChannelCreated = created;
    }
}
