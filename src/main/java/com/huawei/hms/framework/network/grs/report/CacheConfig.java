package com.huawei.hms.framework.network.grs.report;

import java.util.List;

/** The GRS server config: the server base URLs, the query paths and the query timeout in seconds. */
public class CacheConfig {
    private List<String> serverUrls;
    private String queryPath;
    private String appNameFormat;
    private int timeoutSeconds;

    public void setServerUrls(List<String> serverUrls) {
        this.serverUrls = serverUrls;
    }

    public void setQueryPath(String queryPath) {
        this.queryPath = queryPath;
    }

    public void setAppNameFormat(String appNameFormat) {
        this.appNameFormat = appNameFormat;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    /** The server base URLs. */
    public List<String> getServerUrls() {
        return serverUrls;
    }

    /** The query path appended to a base URL. */
    public String getQueryPath() {
        return queryPath;
    }

    /** The query path format with the app name. */
    public String getAppNameFormat() {
        return appNameFormat;
    }

    /** The query timeout in seconds. */
    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }
}
