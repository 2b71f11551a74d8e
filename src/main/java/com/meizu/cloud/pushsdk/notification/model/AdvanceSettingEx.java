package com.meizu.cloud.pushsdk.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** More alert settings: the title of the sound to play. */
public class AdvanceSettingEx implements Parcelable {
    private String soundTitle;

    public AdvanceSettingEx(JSONObject json) {
        soundTitle = json.optString("soundTitle", null);
    }

    protected AdvanceSettingEx(Parcel in) {
        soundTitle = in.readString();
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(soundTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdvanceSettingEx> CREATOR = new Creator<AdvanceSettingEx>() {
        @Override
        public AdvanceSettingEx createFromParcel(Parcel in) {
            return new AdvanceSettingEx(in);
        }

        @Override
        public AdvanceSettingEx[] newArray(int size) {
            return new AdvanceSettingEx[size];
        }
    };
}
