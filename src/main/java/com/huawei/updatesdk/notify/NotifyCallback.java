package com.huawei.updatesdk.notify;

import com.huawei.updatesdk.intent.SecureIntent;

/** Hands a state change to the registered listeners. */
public interface NotifyCallback {
    void notifyState(int state, SecureIntent intent);

    void addListener(StateListener listener);

    void removeListener(StateListener listener);
}
