package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

/** Stand-in for Bugly Beta's notification manager: the click action, the current task and the upgrade screen. */
public final class BetaNotifyManager {
    public static final BetaNotifyManager instance = new BetaNotifyManager();
    public String intentFilter = "beta.notify";
    public DownloadTask task;
    public Object fragment;
}
