package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

/** Action bean: the task whose notification is stopped, or all of them. */
public class StopTaskBean extends BaseActionBean {
    public String taskId;
    public boolean cancelAll;
}
