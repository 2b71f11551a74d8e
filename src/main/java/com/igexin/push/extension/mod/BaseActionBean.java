package com.igexin.push.extension.mod;

/** One action of a push message: its id, its type and the id of the action that runs after it. */
public class BaseActionBean {
    private String actionId;
    private String type;
    private String doActionId;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDoActionId() {
        return doActionId;
    }

    public void setDoActionId(String doActionId) {
        this.doActionId = doActionId;
    }
}
