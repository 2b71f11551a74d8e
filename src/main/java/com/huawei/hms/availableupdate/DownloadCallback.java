package com.huawei.hms.availableupdate;

import java.io.File;

/** Progress and result of an update package download. */
public interface DownloadCallback {
    void onDownloadPackage(int status, int downloaded, int total, File file);

    void onResult(int resultCode, DownloadRequest request);
}
