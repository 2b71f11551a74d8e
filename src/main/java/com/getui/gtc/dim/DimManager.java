package com.getui.gtc.dim;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.database.CacheDatabase;
import com.getui.gtc.dim.database.CacheTable;
import com.getui.gtc.dim.device.DeviceIdHelper;
import com.getui.gtc.dim.store.CacheEntry;
import com.getui.gtc.dim.store.ConfigStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device-info manager (it registers the device-info receiver and enables the device id source): holds the server's rules and pass-through values (set by DimConfig), and
 * answers a value from them, else from the device id source (cached encrypted), else from the
 * cache when the request allows an expired value.
 */
public final class DimManager {

    private static volatile DimManager instance;

    private final Map<String, Map<String, String>> rules = new ConcurrentHashMap<>();
    private final CacheTable cacheTable;

    private DimManager() {
        DeviceIdHelper.appContext = GtcProvider.context();
        DeviceIdHelper.fetchEnabled = true;
        ConfigStore.InstanceHolder.getInstance();
        CacheDatabase database = new CacheDatabase();
        cacheTable = database.addTable(new CacheTable());
        database.open();
    }

    public static DimManager getInstance() {
        if (instance == null) {
            synchronized (DimManager.class) {
                if (instance == null) {
                    instance = new DimManager();
                }
            }
        }
        return instance;
    }

    public void set(String module, String key, String value) {
        Map<String, String> moduleRules;
        synchronized (rules) {
            moduleRules = rules.get(module);
            if (moduleRules == null) {
                moduleRules = new ConcurrentHashMap<>();
                rules.put(module, moduleRules);
            }
        }
        moduleRules.put(key, value);
    }

    public Object get(DimRequest request) {
        Map<String, String> own = rules.get(request.key);
        if (own != null && own.containsKey(request.key)) {
            return own.get(request.key);
        }
        String fresh = DeviceIdHelper.getId();
        if (fresh != null) {
            cacheTable.saveEntry(request.key, fresh);
            return fresh;
        }
        if (request.useExpiredCacheForReserve) {
            CacheEntry entry = cacheTable.loadEntry(request.key);
            return entry == null ? null : entry.data;
        }
        return null;
    }
}
