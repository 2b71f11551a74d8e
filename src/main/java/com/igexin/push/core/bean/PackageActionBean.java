package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

/** Action bean: a package and the action to run when it is or isn't installed. */
public class PackageActionBean extends BaseActionBean {
    public String packageName;
    public String installedActionId;
    public String uninstalledActionId;
}
