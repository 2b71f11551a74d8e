package com.huawei.hms.availableupdate;

/** Downloads an update package. */
public interface DownloadService {
    void download(DownloadCallback callback, DownloadRequest request);

    void cancel();
}
