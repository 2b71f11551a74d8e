package com.huawei.hms.framework.network.grs.parser;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.b.LocalConfigManager;
import com.huawei.hms.framework.network.grs.local.model.RouteConfig;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The local route config loaded for each package and base info. */
public class GrsInfoStore {
    private static final Map<String, GrsInfoStore> STORES = new ConcurrentHashMap<>(16);

    private final LocalConfigManager localConfig;

    private GrsInfoStore(LocalConfigManager localConfig) {
        this.localConfig = localConfig;
    }

    private static String key(String packageName, GrsBaseInfo baseInfo) {
        return packageName + baseInfo.getGrsParasKey(false, true, null);
    }

    public static void register(String packageName, GrsBaseInfo baseInfo,
        LocalConfigManager localConfig) {
        STORES.put(key(packageName, baseInfo), new GrsInfoStore(localConfig));
    }

    /** @return the store, or null when none was registered */
    public static GrsInfoStore getInstance(String packageName, GrsBaseInfo baseInfo) {
        return STORES.get(key(packageName, baseInfo));
    }

    /** The names of the services of the local config. */
    public Set<String> getRecords() {
        return localConfig.getServiceNames();
    }

    public RouteConfig a() {
        return localConfig.getRouteConfig();
    }
}
