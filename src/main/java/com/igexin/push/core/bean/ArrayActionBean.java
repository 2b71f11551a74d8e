package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

/** Action bean: ids of the extensions to remove. */
public class ArrayActionBean extends BaseActionBean {
    public int[] extIds;
}
