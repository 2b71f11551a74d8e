/*
 * Bundles a raw JSON string with a CountConfig and a SwitchConfig parsed from two nested objects
 * of that JSON, and moves all three through a Parcel. Both parsing paths fall back to
 * default-constructed configs on failure, so callers that build through them get non-null configs,
 * while the no-arg constructor leaves both configs null until they are set.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBundle implements Parcelable {

    private String rawJson;
    private CountConfig countConfig;
    private SwitchConfig extras;

    public MessageBundle() {
    }

    /**
     * Must read in the order writeToParcel writes: string, then count config, then switch config.
     */
    public MessageBundle(Parcel parcel) {
        this.rawJson = parcel.readString();
        this.countConfig = parcel.readParcelable(CountConfig.class.getClassLoader());
        this.extras = parcel.readParcelable(SwitchConfig.class.getClassLoader());
    }

    /**
     * A missing nested object makes getJSONObject throw, and the catch then resets both configs to
     * defaults even if the count config was already parsed. Title and content reach the switch
     * config only when parsing succeeds. The raw string is kept in every case.
     */
    public MessageBundle(String json, String title, String content) {
        rawJson = json;
        if (TextUtils.isEmpty(json)) {
            countConfig = new CountConfig();
            extras = new SwitchConfig();
        } else {
            try {
                JSONObject jsonBundle = new JSONObject(json);
                countConfig = CountConfig.fromJson(jsonBundle.getJSONObject(StringDecoder._se_v1("").intern()));
                extras = SwitchConfig.fromJson(
                        jsonBundle.getJSONObject(StringDecoder._se_v1("").intern()));
                extras.setSubtitle(title);
                extras.setFooter(content);
            } catch (JSONException exception) {
                countConfig = new CountConfig();
                extras = new SwitchConfig();
                DebugLogger.e(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern()
                                + exception.getMessage());
            }
        }
    }

    /**
     * Unlike the three-argument constructor, this leaves rawJson null and catches any exception
     * rather than only JSONException, so a malformed string or a missing nested object still
     * yields default configs.
     */
    public static MessageBundle fromJson(String json) {
        MessageBundle messageExtra = new MessageBundle();
        try {
            JSONObject jsonObject = new JSONObject(json);
            messageExtra.setCountConfig(
                    CountConfig.fromJson(jsonObject.getJSONObject(StringDecoder._se_v1("").intern())));
            messageExtra.setExtras(
                    SwitchConfig.fromJson(
                            jsonObject.getJSONObject(StringDecoder._se_v1("").intern())));
        } catch (Exception exception) {
            DebugLogger.e(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + exception.getMessage());
            messageExtra.setExtras(new SwitchConfig());
            messageExtra.setCountConfig(new CountConfig());
        }
        return messageExtra;
    }

    public CountConfig getCountConfig() {
        return countConfig;
    }

    public void setCountConfig(CountConfig countConfig) {
        this.countConfig = countConfig;
    }

    public void setExtras(SwitchConfig extras) {
        this.extras = extras;
    }

    public SwitchConfig getExtras() {
        return extras;
    }

    public static final Parcelable.Creator<MessageBundle> CREATOR = new Parcelable.Creator<MessageBundle>() {

        @Override
        public MessageBundle createFromParcel(Parcel parcel) {
            return new MessageBundle(parcel);
        }

        @Override
        public MessageBundle[] newArray(int size) {
            return new MessageBundle[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + rawJson + "" +
                StringDecoder._se_v1("").intern() + countConfig +
                StringDecoder._se_v1("").intern() + extras + "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(rawJson);
        // Each nested config is written through its own writeToParcel; a null config is written as
        // a null marker and read back as null.
        parcel.writeParcelable(countConfig, i);
        parcel.writeParcelable(extras, i);
    }

}
