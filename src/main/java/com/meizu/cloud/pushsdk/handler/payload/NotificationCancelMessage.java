package com.meizu.cloud.pushsdk.handler.payload;

import android.text.TextUtils;

/** A request to take back a shown notification; the payload is its notify id. */
public class NotificationCancelMessage {
    private final String packageName;
    private final int notifyId;
    private final MessageInfo messageInfo;

    public NotificationCancelMessage(String packageName, String payload, String deviceId, String taskId,
            String seqId) {
        this.packageName = packageName;
        int id = 0;
        if (!TextUtils.isEmpty(payload)) {
            try {
                id = Integer.parseInt(payload.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        this.notifyId = id;
        this.messageInfo = new MessageInfo(new Statistics(deviceId, taskId, seqId,
                String.valueOf(System.currentTimeMillis() / 1000L)));
    }

    public String getPackageName() {
        return packageName;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public static class MessageInfo {
        private final Statistics statistics;

        MessageInfo(Statistics statistics) {
            this.statistics = statistics;
        }

        public Statistics getStatistics() {
            return statistics;
        }
    }

    public static class Statistics {
        private final String deviceId;
        private final String taskId;
        private final String seqId;
        private final String pushTimestamp;

        Statistics(String deviceId, String taskId, String seqId, String pushTimestamp) {
            this.deviceId = deviceId;
            this.taskId = taskId;
            this.seqId = seqId;
            this.pushTimestamp = pushTimestamp;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getSeqId() {
            return seqId;
        }

        public String getPushTimestamp() {
            return pushTimestamp;
        }
    }
}
