package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A service of a route config: what it is routed by, its own country groups and its URLs per group. */
public class c {
    private String name;
    private String routeBy;
    private List<b> countryGroups;
    private final Map<String, d> endpoints = new ConcurrentHashMap<>(16);

    public void b(String name) {
        this.name = name;
    }

    public void c(String routeBy) {
        this.routeBy = routeBy;
    }

    /** What the service is routed by. */
    public String b() {
        return routeBy;
    }

    public List<b> a() {
        return countryGroups;
    }

    public void a(List<b> countryGroups) {
        this.countryGroups = countryGroups;
    }

    public void a(String groupId, d endpoint) {
        endpoints.put(groupId, endpoint);
    }

    public d a(String groupId) {
        return groupId == null ? null : endpoints.get(groupId);
    }
}
