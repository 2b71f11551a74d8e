package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The address list used on mobile networks, restored from the saved list and its state. */
public final class MobileXfrListManager extends ChannelXfrListManager {
    private static MobileXfrListManager instance;

    private MobileXfrListManager() {
        super(PushConfig.thirdPartyAppId, PushConfig.secondarySwitch);
    }

    public static synchronized MobileXfrListManager getInstance() {
        if (instance == null) {
            instance = new MobileXfrListManager();
        }
        return instance;
    }

    /** A constant: the list's constructor asks for it before this class's fields are set. */
    @Override
    public int getChannelType() {
        return XfrSettings.ChannelType.MOBILE;
    }
}
