package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A service of a route config: what it is routed by, its own country groups and its URLs per group. */
public class ServiceConfig {
    private String name;
    private String routeBy;
    private List<CountryGroup> countryGroups;
    private final Map<String, ServiceEndpoint> endpoints = new ConcurrentHashMap<>(16);

    public void setName(String name) {
        this.name = name;
    }

    public void setRouteBy(String routeBy) {
        this.routeBy = routeBy;
    }

    /** What the service is routed by. */
    public String getRouteBy() {
        return routeBy;
    }

    public List<CountryGroup> getCountryGroups() {
        return countryGroups;
    }

    public void setCountryGroups(List<CountryGroup> countryGroups) {
        this.countryGroups = countryGroups;
    }

    public void addEndpoint(String groupId, ServiceEndpoint endpoint) {
        endpoints.put(groupId, endpoint);
    }

    public ServiceEndpoint getEndpoint(String groupId) {
        return groupId == null ? null : endpoints.get(groupId);
    }
}
