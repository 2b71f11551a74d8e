package com.getui.gtc.push.loader;

/** Hears whether the push SDK was loaded. */
public interface LoadCallback {
    void onLoadResult(boolean loaded);
}
