package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A local route config: its name (the app name), its version and its services by name. */
public class RouteConfig {
    private String name;
    private long version;
    private final Map<String, ServiceConfig> services = new ConcurrentHashMap<>(16);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public ServiceConfig getService(String serviceName) {
        return serviceName == null ? null : services.get(serviceName);
    }

    public void addService(String serviceName, ServiceConfig service) {
        services.put(serviceName, service);
    }
}
