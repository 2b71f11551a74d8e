package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

/** Stand-in for Bugly Beta's "network changed" dialog: holds its task. */
public class NetNotifyDialog {
    public DownloadTask task;
}
