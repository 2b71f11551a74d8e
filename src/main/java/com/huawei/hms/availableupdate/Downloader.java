package com.huawei.hms.availableupdate;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

/** Fetches bytes from..to of a URL into a stream; returns the HTTP status. */
public interface Downloader {
    int download(String url, OutputStream outputStream, int from, int to, Context context)
        throws IOException, DownloadCancelledException;

    void cancel();

    void close();
}
