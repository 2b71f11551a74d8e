package com.meizu.cloud.pushsdk.handler;

/** What the app gets to see of a shown notification message. */
public class MzPushMessage {
    private String taskId;
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 message) {
        MzPushMessage pushMessage = new MzPushMessage();
        pushMessage.taskId = message.getTaskId();
        pushMessage.selfDefineContentString = message.getSelfDefineContent();
        return pushMessage;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
