package com.meizu.cloud.pushsdk.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** How a notification alerts: sound, lights and vibration. */
public class AdvanceSetting implements Parcelable {
    private final NotifyType notifyType;

    public AdvanceSetting(JSONObject json) {
        notifyType = new NotifyType(json.optBoolean("sound", true), json.optBoolean("lights", true),
                json.optBoolean("vibrate", true));
    }

    protected AdvanceSetting(Parcel in) {
        notifyType = new NotifyType(in.readByte() != 0, in.readByte() != 0, in.readByte() != 0);
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public static class NotifyType {
        private boolean sound;
        private boolean lights;
        private boolean vibrate;

        NotifyType(boolean sound, boolean lights, boolean vibrate) {
            this.sound = sound;
            this.lights = lights;
            this.vibrate = vibrate;
        }

        public boolean isSound() {
            return sound;
        }

        public void setSound(boolean sound) {
            this.sound = sound;
        }

        public boolean isLights() {
            return lights;
        }

        public void setLights(boolean lights) {
            this.lights = lights;
        }

        public boolean isVibrate() {
            return vibrate;
        }

        public void setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (notifyType.sound ? 1 : 0));
        dest.writeByte((byte) (notifyType.lights ? 1 : 0));
        dest.writeByte((byte) (notifyType.vibrate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdvanceSetting> CREATOR = new Creator<AdvanceSetting>() {
        @Override
        public AdvanceSetting createFromParcel(Parcel in) {
            return new AdvanceSetting(in);
        }

        @Override
        public AdvanceSetting[] newArray(int size) {
            return new AdvanceSetting[size];
        }
    };
}
