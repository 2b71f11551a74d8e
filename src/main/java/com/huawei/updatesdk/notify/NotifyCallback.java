package com.huawei.updatesdk.notify;

import com.huawei.updatesdk.intent.SafeIntent2;

/** Hands a state change to the registered listeners. */
public interface NotifyCallback {
    void notifyState(int state, SafeIntent2 intent);

    void addListener(StateListener listener);

    void removeListener(StateListener listener);
}
