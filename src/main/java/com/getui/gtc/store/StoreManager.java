package com.getui.gtc.store;

import com.getui.gtc.base.GtcProvider;

/** Owns the SDK's database (cache and meta tables) and its saved values. */
public final class StoreManager {

    public final AppDatabase database = new AppDatabase();
    public final CacheTable cacheTable = database.addTable(new CacheTable());
    public final MetaTable metaTable = database.addTable(new MetaTable());
    public final ConfigStore configStore;

    private StoreManager() {
        database.open();
        configStore = new ConfigStore(GtcProvider.context(), cacheTable);
    }

    public static final class Holder {
        private static final StoreManager INSTANCE = new StoreManager();

        public static StoreManager getInstance() {
            return INSTANCE;
        }
    }
}
