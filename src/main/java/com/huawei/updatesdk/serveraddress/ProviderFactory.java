/*
 * Hands out providers by name, building each at most once per name through a check-then-put on a
 * concurrent map. One specific name maps to AssetServerAddressProvider and every other name maps
 * to DefaultSignatureProvider. A null or empty name gets a new uncached DefaultSignatureProvider
 * on each call.
 */
package com.huawei.updatesdk.serveraddress;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderFactory {
    private static final Map<String, ServerAddressProvider> sources = new ConcurrentHashMap<>();

    public static ServerAddressProvider getProvider(String name) {
        // This also keeps null out of the map, since ConcurrentHashMap rejects null keys.
        if (TextUtils.isEmpty(name)) {
            return new DefaultSignatureProvider();
        }
        if (sources.containsKey(name)) {
            return sources.get(name);
        }
        sources.put(name, StringDecoder.decode("").intern().equals(name) ? new AssetServerAddressProvider() : new DefaultSignatureProvider());
        return sources.get(name);
    }
}
