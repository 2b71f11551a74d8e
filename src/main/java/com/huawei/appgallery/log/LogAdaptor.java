package com.huawei.appgallery.log;

/** A module's logger: its tag and lowest level. */
public class LogAdaptor {
    public final String tag;
    public final int level;

    public LogAdaptor(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }
}
