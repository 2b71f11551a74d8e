package com.getui.gtc.store.cache;

import com.getui.gtc.store.ConfigStore;

/** The saved values under the name the downloader uses (the same store as the other holders'). */
public final class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public final ConfigStore store = com.getui.gtc.store.CacheManager.getInstance().store;

    public static CacheManager getInstance() {
        return INSTANCE;
    }
}
