package com.huawei.hms.availableupdate;

/** The download was cancelled. */
public class DownloadCancelledException extends Exception {
    public DownloadCancelledException(String message) {
        super(message);
    }
}
