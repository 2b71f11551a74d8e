package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.TimeDisplaySetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** A push message as the handlers see it: where it comes from, its statistics ids and its notification. */
public class MessageV3 implements Parcelable {
    private static final String TAG = "MessageV3";

    private String packageName;
    private String uploadDataPackageName;
    private String deviceId;
    private String taskId;
    private String seqId;
    private String pushTimestamp;
    private String throughMessage;
    private long delayedReportMillis;
    private String notificationMessage;
    private String title = "";
    private String content = "";
    private String activity = "";
    private String webUrl = "";
    private String uriPackageName;
    private String selfDefineContent = "";
    private int notifyId;
    private String notifyKey;
    private NotificationStyle notificationStyle;
    private BrightRemindSetting brightRemindSetting;
    private AdvanceSetting advanceSetting;
    private AdvanceSettingEx advanceSettingEx;
    private AdvertisementOption advertisementOption;
    private TimeDisplaySetting timeDisplaySetting;

    public MessageV3() {
    }

    protected MessageV3(Parcel in) {
        packageName = in.readString();
        uploadDataPackageName = in.readString();
        deviceId = in.readString();
        taskId = in.readString();
        seqId = in.readString();
        pushTimestamp = in.readString();
        throughMessage = in.readString();
        delayedReportMillis = in.readLong();
        notificationMessage = in.readString();
        title = in.readString();
        content = in.readString();
        activity = in.readString();
        webUrl = in.readString();
        uriPackageName = in.readString();
        selfDefineContent = in.readString();
        notifyId = in.readInt();
        notifyKey = in.readString();
        ClassLoader loader = MessageV3.class.getClassLoader();
        notificationStyle = in.readParcelable(loader);
        brightRemindSetting = in.readParcelable(loader);
        advanceSetting = in.readParcelable(loader);
        advanceSettingEx = in.readParcelable(loader);
        advertisementOption = in.readParcelable(loader);
        timeDisplaySetting = in.readParcelable(loader);
    }

    /** Builds a message from the push intent's fields and the notification JSON it carries. */
    public static MessageV3 parse(String packageName, String uploadDataPackageName, String pushTimestamp,
            String deviceId, String taskId, String seqId, String notificationMessage, boolean isMessageV2,
            long delayedReportMillis) {
        MessageV3 message = new MessageV3();
        message.packageName = packageName;
        message.uploadDataPackageName = uploadDataPackageName;
        message.pushTimestamp = pushTimestamp;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.seqId = seqId;
        message.notificationMessage = notificationMessage;
        message.delayedReportMillis = delayedReportMillis;
        message.notifyId = taskId == null ? 0 : taskId.hashCode();
        if (!TextUtils.isEmpty(notificationMessage)) {
            try {
                message.readNotification(new JSONObject(notificationMessage));
            } catch (JSONException e) {
                DebugLogger.e(TAG, "parse message error " + e.getMessage());
            }
        }
        return message;
    }

    /** Builds a message from a legacy message object. */
    public static MessageV3 parse(String uploadDataPackageName, String deviceId, String taskId,
            MPushMessage pushMessage) {
        MessageV3 message = new MessageV3();
        message.packageName = pushMessage.getPackageName();
        message.uploadDataPackageName = uploadDataPackageName;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.pushTimestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        message.title = pushMessage.getTitle();
        message.content = pushMessage.getContent();
        message.activity = pushMessage.getActivity();
        message.webUrl = pushMessage.getWebUrl();
        message.notifyId = taskId == null ? 0 : taskId.hashCode();
        JSONObject params = new JSONObject();
        for (Map.Entry<String, String> entry : pushMessage.getParams().entrySet()) {
            try {
                params.put(entry.getKey(), entry.getValue());
            } catch (JSONException ignored) {
            }
        }
        message.selfDefineContent = params.toString();
        return message;
    }

    private void readNotification(JSONObject json) {
        title = json.optString("title");
        content = json.optString("content");
        activity = json.optString("activity");
        webUrl = json.optString("url");
        uriPackageName = json.optString("uriPackage", null);
        notifyId = json.optInt("notifyId", notifyId);
        notifyKey = json.optString("notifyKey", null);
        JSONObject extra = json.optJSONObject("extra");
        selfDefineContent = extra == null ? "" : extra.toString();
        JSONObject part = json.optJSONObject("style");
        notificationStyle = part == null ? null : new NotificationStyle(part);
        part = json.optJSONObject("brightRemind");
        brightRemindSetting = part == null ? null : new BrightRemindSetting(part);
        part = json.optJSONObject("advance");
        advanceSetting = part == null ? null : new AdvanceSetting(part);
        part = json.optJSONObject("advanceEx");
        advanceSettingEx = part == null ? null : new AdvanceSettingEx(part);
        part = json.optJSONObject("ad");
        advertisementOption = part == null ? null : new AdvertisementOption(part);
        part = json.optJSONObject("timeDisplay");
        timeDisplaySetting = part == null ? null : new TimeDisplaySetting(part);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUploadDataPackageName() {
        return uploadDataPackageName;
    }

    public void setUploadDataPackageName(String uploadDataPackageName) {
        this.uploadDataPackageName = uploadDataPackageName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public void setPushTimestamp(String pushTimestamp) {
        this.pushTimestamp = pushTimestamp;
    }

    public String getThroughMessage() {
        return throughMessage;
    }

    public void setThroughMessage(String throughMessage) {
        this.throughMessage = throughMessage;
    }

    public long getDelayedReportMillis() {
        return delayedReportMillis;
    }

    public String getNotificationMessage() {
        return notificationMessage;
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

    public String getUriPackageName() {
        return uriPackageName;
    }

    public String getSelfDefineContent() {
        return selfDefineContent;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getNotifyKey() {
        return notifyKey;
    }

    public NotificationStyle getNotificationStyle() {
        return notificationStyle;
    }

    public BrightRemindSetting getBrightRemindSetting() {
        return brightRemindSetting;
    }

    public AdvanceSetting getAdvanceSetting() {
        return advanceSetting;
    }

    public AdvanceSettingEx getAdvanceSettingEx() {
        return advanceSettingEx;
    }

    public AdvertisementOption getAdvertisementOption() {
        return advertisementOption;
    }

    public TimeDisplaySetting getTimeDisplaySetting() {
        return timeDisplaySetting;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(uploadDataPackageName);
        dest.writeString(deviceId);
        dest.writeString(taskId);
        dest.writeString(seqId);
        dest.writeString(pushTimestamp);
        dest.writeString(throughMessage);
        dest.writeLong(delayedReportMillis);
        dest.writeString(notificationMessage);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(activity);
        dest.writeString(webUrl);
        dest.writeString(uriPackageName);
        dest.writeString(selfDefineContent);
        dest.writeInt(notifyId);
        dest.writeString(notifyKey);
        dest.writeParcelable(notificationStyle, flags);
        dest.writeParcelable(brightRemindSetting, flags);
        dest.writeParcelable(advanceSetting, flags);
        dest.writeParcelable(advanceSettingEx, flags);
        dest.writeParcelable(advertisementOption, flags);
        dest.writeParcelable(timeDisplaySetting, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "MessageV3{taskId=" + taskId + ", seqId=" + seqId + ", deviceId=" + deviceId
                + ", package=" + uploadDataPackageName + ", title=" + title + "}";
    }

    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            return new MessageV3(in);
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };
}
