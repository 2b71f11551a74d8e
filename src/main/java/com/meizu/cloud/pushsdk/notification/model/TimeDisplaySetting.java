package com.meizu.cloud.pushsdk.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** A time window for showing a message: start and end in milliseconds, as text. */
public class TimeDisplaySetting implements Parcelable {
    private boolean timeDisplay;
    private String startShowTime;
    private String endShowTime;

    public TimeDisplaySetting(JSONObject json) {
        timeDisplay = json.optBoolean("timeDisplay");
        startShowTime = json.optString("startShowTime", "0");
        endShowTime = json.optString("endShowTime", "0");
    }

    protected TimeDisplaySetting(Parcel in) {
        timeDisplay = in.readByte() != 0;
        startShowTime = in.readString();
        endShowTime = in.readString();
    }

    public boolean isTimeDisplay() {
        return timeDisplay;
    }

    public String getStartShowTime() {
        return startShowTime;
    }

    public String getEndShowTime() {
        return endShowTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (timeDisplay ? 1 : 0));
        dest.writeString(startShowTime);
        dest.writeString(endShowTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TimeDisplaySetting> CREATOR = new Creator<TimeDisplaySetting>() {
        @Override
        public TimeDisplaySetting createFromParcel(Parcel in) {
            return new TimeDisplaySetting(in);
        }

        @Override
        public TimeDisplaySetting[] newArray(int size) {
            return new TimeDisplaySetting[size];
        }
    };
}
