package com.meizu.cloud.pushsdk.handler.payload;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.util.params.RequestParams;

public class EventParams {

    private String taskId;
    private String seqId;
    private String pushTimestamp;
    private String deviceId;

    public EventParams() {

    }

    public EventParams(EventParams.Builder builder) {
        this.taskId = !TextUtils.isEmpty(builder.taskId) ? builder.taskId : "";
        this.seqId = !TextUtils.isEmpty(builder.seqId) ? builder.seqId : "";
        this.pushTimestamp = !TextUtils.isEmpty(builder.pushTimestamp) ? builder.pushTimestamp : "";
        this.deviceId = !TextUtils.isEmpty(builder.deviceId) ? builder.deviceId : "";
    }


    public static EventParams.Builder newBuilder() {
        return new EventParams.Builder();
    }

    public static class Builder {

        private String taskId;
        private String seqId;
        private String pushTimestamp;
        private String deviceId;

        public EventParams.Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public EventParams.Builder setSeqId(String seqId) {
            this.seqId = seqId;
            return this;
        }

        public EventParams.Builder setPushTimestamp(String pushTimestamp) {
            this.pushTimestamp = pushTimestamp;
            return this;
        }

        public EventParams.Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public EventParams build() {
            return new EventParams(this);
        }
    }

    public String toQueryString() {
        RequestParams requestParams = new RequestParams();
        requestParams.put(StringDecoder._se_v1("").intern(), this.taskId);
        requestParams.put(StringDecoder._se_v1("").intern(), this.seqId);
        requestParams.put(StringDecoder._se_v1("").intern(), this.pushTimestamp);
        requestParams.put(StringDecoder._se_v1("").intern(), this.deviceId);
        return requestParams.toString();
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

    public String getDeviceId() {
        return deviceId;
    }

}
