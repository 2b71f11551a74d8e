/*
 * Holds three integer counters, filled either from a JSON object by fromJson or from a Parcel, and
 * written back to a Parcel in the same primary, secondary, tertiary order that the Parcel
 * constructor reads them. MessageBundle builds one from a nested JSON object and carries it inside
 * its own parcel.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class CountConfig implements Parcelable {

    private int primary;
    private int secondary;
    private int tertiary;

    public CountConfig() {
    }

    /**
     * Reads the three ints in the order writeToParcel writes them; changing the order on either
     * side alone would silently swap the counters.
     */
    public CountConfig(Parcel parcel) {
        this.primary = parcel.readInt();
        this.secondary = parcel.readInt();
        this.tertiary = parcel.readInt();
    }

    /**
     * Never returns null. A null object only logs and yields all zeros, and a key that is absent
     * or JSON null leaves its counter at 0. A getInt failure stops parsing at that key, so
     * counters set before it are kept: a non-numeric second value gives primary set and secondary
     * and tertiary left at 0.
     */
    public static CountConfig fromJson(JSONObject jsonObject) {
        final String key_primary = StringDecoder._se_v1("").intern();
        final String key_secondary = StringDecoder._se_v1("").intern();
        final String key_tertiary = StringDecoder._se_v1("").intern();
        final String tag = StringDecoder._se_v1("").intern();
        CountConfig countConfig = new CountConfig();
        try {
            if(jsonObject != null) {
                if(!jsonObject.isNull(key_primary)) {
                    countConfig.setPrimary(jsonObject.getInt(key_primary));
                }
                if(!jsonObject.isNull(key_secondary)) {
                    countConfig.setSecondary(jsonObject.getInt(key_secondary));
                }
                if(!jsonObject.isNull(key_tertiary)) {
                    countConfig.setTertiary(jsonObject.getInt(key_tertiary));
                }
            } else {
                DebugLogger.e(tag, StringDecoder._se_v1("").intern());
            }
        } catch (JSONException exception){
            DebugLogger.e(tag, StringDecoder._se_v1("").intern() + exception.getMessage());
        }
        return countConfig;
    }

    public int getPrimary() {
        return primary;
    }

    public void setPrimary(int primary) {
        this.primary = primary;
    }

    public void setSecondary(int secondary) {
        this.secondary = secondary;
    }

    public void setTertiary(int tertiary) {
        this.tertiary = tertiary;
    }

    public static final Parcelable.Creator<CountConfig> CREATOR = new Parcelable.Creator<CountConfig>() {

        @Override
        public CountConfig createFromParcel(Parcel parcel) {
            return new CountConfig(parcel);
        }

        @Override
        public CountConfig[] newArray(int size) {
            return new CountConfig[size];
        }

    };

    @Override
    public int describeContents() {
        // Only plain ints are written, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + primary +
                StringDecoder._se_v1("").intern() + secondary +
                StringDecoder._se_v1("").intern() + tertiary + "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(primary);
        parcel.writeInt(secondary);
        parcel.writeInt(tertiary);
    }
}
