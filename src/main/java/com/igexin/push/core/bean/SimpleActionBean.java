package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

/** Action bean: an action with no parameters of its own. */
public class SimpleActionBean extends BaseActionBean {
}
