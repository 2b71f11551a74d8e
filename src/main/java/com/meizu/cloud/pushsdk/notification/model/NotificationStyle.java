package com.meizu.cloud.pushsdk.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** Which style shows a message: base style and inner layout codes. */
public class NotificationStyle implements Parcelable {
    private int baseStyle;
    private int innerStyle;

    public NotificationStyle(JSONObject json) {
        baseStyle = json.optInt("baseStyle", -1);
        innerStyle = json.optInt("innerStyle", -1);
    }

    protected NotificationStyle(Parcel in) {
        baseStyle = in.readInt();
        innerStyle = in.readInt();
    }

    public int getBaseStyle() {
        return baseStyle;
    }

    public int getInnerStyle() {
        return innerStyle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(baseStyle);
        dest.writeInt(innerStyle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationStyle> CREATOR = new Creator<NotificationStyle>() {
        @Override
        public NotificationStyle createFromParcel(Parcel in) {
            return new NotificationStyle(in);
        }

        @Override
        public NotificationStyle[] newArray(int size) {
            return new NotificationStyle[size];
        }
    };
}
