package com.huawei.hms.framework.network.grs.report;

import java.util.List;

/** The GRS server config: the server base URLs, the query paths and the query timeout in seconds. */
public class CacheConfig {
    private List<String> packages;
    private String name;
    private String description;
    private int version;

    public void setPackages(List<String> packages) {
        this.packages = packages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /** The server base URLs. */
    public List<String> a() {
        return packages;
    }

    /** The query path appended to a base URL. */
    public String b() {
        return name;
    }

    /** The query path format with the app name. */
    public String c() {
        return description;
    }

    /** The query timeout in seconds. */
    public int d() {
        return version;
    }
}
