package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A notification message in the older form, handed over as a Serializable extra. */
public class MPushMessage implements Serializable {
    private String taskId;
    private String packageName;
    private String title;
    private String content;
    private String activity;
    private String webUrl;
    private Map<String, String> params = new HashMap<String, String>();

    public MPushMessage(String taskId, String packageName, String title, String content) {
        this.taskId = taskId;
        this.packageName = packageName;
        this.title = title;
        this.content = content;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getActivity() {
        return activity;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
