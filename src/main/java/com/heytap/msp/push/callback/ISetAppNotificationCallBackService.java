package com.heytap.msp.push.callback;

/** The app's callback for a change of its notification switch. */
public interface ISetAppNotificationCallBackService {
    void onSetAppNotificationSwitch(int responseCode);
}
