package com.huawei.hms.availableupdate;

import android.text.TextUtils;

/** The package to download: its name, URL, size and hash. */
public class DownloadRequest {
    public String packageName;

    public String url;

    public int size;

    public String hash;

    public DownloadRequest(String packageName, String url, int size, String hash) {
        this.packageName = packageName;
        this.url = url;
        this.size = size;
        this.hash = hash;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(hash) && size > 0;
    }
}
