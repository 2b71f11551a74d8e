package com.meizu.cloud.pushsdk.handler;

import org.json.JSONException;
import org.json.JSONObject;

/** Writes a message as a JSON string, for an app in another process that can't unparcel it. */
public class MessageSerializer {
    public static String serialize(MessageV3 message) {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", message.getPackageName());
            json.put("uploadDataPackageName", message.getUploadDataPackageName());
            json.put("deviceId", message.getDeviceId());
            json.put("taskId", message.getTaskId());
            json.put("seqId", message.getSeqId());
            json.put("pushTimestamp", message.getPushTimestamp());
            json.put("throughMessage", message.getThroughMessage());
            json.put("notificationMessage", message.getNotificationMessage());
            json.put("title", message.getTitle());
            json.put("content", message.getContent());
            json.put("activity", message.getActivity());
            json.put("webUrl", message.getWebUrl());
            json.put("selfDefineContent", message.getSelfDefineContent());
            json.put("delayedReportMillis", message.getDelayedReportMillis());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
