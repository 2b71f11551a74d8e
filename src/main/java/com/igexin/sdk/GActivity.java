package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

/** Transparent activity that other apps start to wake the push service; it starts the service and closes. */
public class GActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushManager.getInstance().initialize(getApplicationContext());
        finish();
    }
}
