package com.igexin.push.core.net;

import com.igexin.push.extension.mod.BaseActionBean;

/** Told when a push message's image is downloaded (with its action bean, which holds the path) or not. */
public interface ThreadSafeUpdateCallback {
    void onSuccess(BaseActionBean bean);

    void onFailure();
}
