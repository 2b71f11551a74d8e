package com.igexin.sdk.main;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's consent to start the SDK: set on by PushManager.initialize and kept across starts. */
public final class SdkInitSwitch {
    private final SharedPreferences preferences;

    public SdkInitSwitch(Context context) {
        preferences = context.getSharedPreferences(SdkInitSwitch.class.getName(), Context.MODE_PRIVATE);
    }

    public boolean isSwitchOn() {
        return preferences.getBoolean(SdkInitSwitch.class.getSimpleName(), false);
    }

    public void setSwitchOn(boolean on) {
        preferences.edit().putBoolean(SdkInitSwitch.class.getSimpleName(), on).apply();
    }
}
