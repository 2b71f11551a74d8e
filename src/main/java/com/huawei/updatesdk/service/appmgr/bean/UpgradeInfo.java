package com.huawei.updatesdk.service.appmgr.bean;

import java.util.List;

/** A newer version of the app: where to get it, its size and hash, and the stores that serve it. */
public class UpgradeInfo {
    public String packageName;

    public String downloadUrl;

    public long fileSize;

    public String sha256;

    public List<String> serverAddresses;

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getSha256() {
        return sha256;
    }

    public List<String> getServerAddresses() {
        return serverAddresses;
    }
}
