package com.igexin.push.extension.mod;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A push message being run: its ids and its actions by action id. */
public class PushTaskBean {
    private String id;
    private String appid;
    private String taskId;
    private String messageId;
    private boolean stop;
    private int currentActionid;
    private int perActionid;
    private final List<BaseActionBean> actionChains = new CopyOnWriteArrayList<>();
    private final Map<String, BaseActionBean> actions = new ConcurrentHashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    /** Remembers the running action; the one before it becomes the previous action. */
    public void setCurrentActionid(int currentActionid) {
        this.perActionid = this.currentActionid;
        this.currentActionid = currentActionid;
    }

    public int getPerActionid() {
        return perActionid;
    }

    public List<BaseActionBean> getActionChains() {
        return actionChains;
    }

    /** Adds a parsed action; it is found again by its action id. */
    public void addAction(BaseActionBean action) {
        actionChains.add(action);
        if (action.getActionId() != null) {
            actions.put(action.getActionId(), action);
        }
    }

    public BaseActionBean getBaseAction(String actionId) {
        return actionId == null ? null : actions.get(actionId);
    }
}
