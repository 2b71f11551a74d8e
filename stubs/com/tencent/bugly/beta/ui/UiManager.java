package com.tencent.bugly.beta.ui;

/** Stand-in for Bugly Beta's screen host: remembers the last screen asked for (no UI is drawn). */
public final class UiManager {
    public static volatile Object lastShown;

    public static void show(Object fragment, boolean fullScreen, boolean cancelable, long delay) {
        lastShown = fragment;
    }
}
