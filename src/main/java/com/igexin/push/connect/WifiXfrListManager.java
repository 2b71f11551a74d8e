package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The address list used on wifi networks, restored from the saved list and its state. */
public final class WifiXfrListManager extends ChannelXfrListManager {
    private static WifiXfrListManager instance;

    private WifiXfrListManager() {
        super(PushConfig.thirdPartyAppKey, PushConfig.primarySwitch);
    }

    public static synchronized WifiXfrListManager getInstance() {
        if (instance == null) {
            instance = new WifiXfrListManager();
        }
        return instance;
    }

    /** A constant: the list's constructor asks for it before this class's fields are set. */
    @Override
    public int getChannelType() {
        return XfrSettings.ChannelType.WIFI;
    }
}
