package com.meizu.cloud.pushsdk.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** The app that an ad message promotes, and the package whose install it checks. */
public class AdvertisementOption implements Parcelable {
    private String adPackage;
    private String adInstallPackage;

    public AdvertisementOption(JSONObject json) {
        adPackage = json.optString("adPackage", null);
        adInstallPackage = json.optString("adInstallPackage", null);
    }

    protected AdvertisementOption(Parcel in) {
        adPackage = in.readString();
        adInstallPackage = in.readString();
    }

    public String getAdPackage() {
        return adPackage;
    }

    public String getAdInstallPackage() {
        return adInstallPackage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adPackage);
        dest.writeString(adInstallPackage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdvertisementOption> CREATOR = new Creator<AdvertisementOption>() {
        @Override
        public AdvertisementOption createFromParcel(Parcel in) {
            return new AdvertisementOption(in);
        }

        @Override
        public AdvertisementOption[] newArray(int size) {
            return new AdvertisementOption[size];
        }
    };
}
