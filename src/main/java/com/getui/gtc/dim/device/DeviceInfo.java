package com.getui.gtc.dim.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Device values parsed from config strings; a broadcast that the device changed drops them. */
public final class DeviceInfo {

    public static final Map<String, String> lowerCaseKeyValues = new ConcurrentHashMap<>();
    public static final Map<String, String> lowerCaseValues = new ConcurrentHashMap<>();

    public static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lowerCaseKeyValues.clear();
            lowerCaseValues.clear();
        }
    };
}
