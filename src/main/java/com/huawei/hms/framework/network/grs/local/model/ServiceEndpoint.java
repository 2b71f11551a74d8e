package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/** The URLs of a service for one country group, by key. */
public class ServiceEndpoint {
    private String groupId;
    private Map<String, String> urls;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setUrls(Map<String, String> urls) {
        this.urls = urls;
    }

    public Map<String, String> getUrls() {
        return urls;
    }
}
