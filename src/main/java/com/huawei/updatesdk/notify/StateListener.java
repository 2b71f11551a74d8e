package com.huawei.updatesdk.notify;

import com.huawei.updatesdk.intent.SecureIntent;

/** Listens to update states: 0 download progress, 1 download end, 2 install status. */
public interface StateListener {
    void onStateChanged(int state, SecureIntent intent);
}
