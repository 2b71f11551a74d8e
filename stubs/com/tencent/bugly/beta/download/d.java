package com.tencent.bugly.beta.download;

import com.tencent.bugly.beta.ui.NetNotifyDialog;

/**
 * Stand-in for Bugly Beta's per-download network listener: stops the download when the network
 * goes, and starts it again when it comes back.
 */
public class d {

    private final DownloadTask task;

    public d(int type, DownloadTask task, boolean silent, NetNotifyDialog dialog) {
        this.task = task;
    }

    public void a(int oldNet, int newNet) {
        if (newNet == 0 && task.getStatus() == 2) {
            task.stop();
        } else if (oldNet == 0 && newNet != 0 && task.getStatus() == 3) {
            task.download();
        }
    }
}
