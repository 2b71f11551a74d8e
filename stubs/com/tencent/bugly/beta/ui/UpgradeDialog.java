package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

/** Stand-in for Bugly Beta's upgrade dialog: the open one, whose button follows the task. */
public class UpgradeDialog {
    public static volatile UpgradeDialog instance;
    public volatile int shownStatus = -1;

    public void updateBtn(DownloadTask task) {
        shownStatus = task.getStatus();
    }
}
