package com.meizu.cloud.pushsdk.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** Whether a message waits until the screen is on before it shows. */
public class BrightRemindSetting implements Parcelable {
    private boolean isBrightRemind;

    public BrightRemindSetting(JSONObject json) {
        isBrightRemind = json.optBoolean("isBrightRemind");
    }

    protected BrightRemindSetting(Parcel in) {
        isBrightRemind = in.readByte() != 0;
    }

    public boolean getIsBrightRemind() {
        return isBrightRemind;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isBrightRemind ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BrightRemindSetting> CREATOR = new Creator<BrightRemindSetting>() {
        @Override
        public BrightRemindSetting createFromParcel(Parcel in) {
            return new BrightRemindSetting(in);
        }

        @Override
        public BrightRemindSetting[] newArray(int size) {
            return new BrightRemindSetting[size];
        }
    };
}
