package com.getui.gtc.store;

/** The saved values under the name the scheduled tasks use (the same store as {@link StoreManager}'s). */
public final class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public final ConfigStore store = ConfigStore.create();

    public static CacheManager getInstance() {
        return INSTANCE;
    }
}
