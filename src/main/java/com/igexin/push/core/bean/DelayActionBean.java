package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

/** Action bean: how long the next action waits, in seconds. */
public class DelayActionBean extends BaseActionBean {
    public long delaySeconds;
}
