package com.getui.gtc;

import android.content.Context;

import app.shell.ShellApplication;

/** The app as it starts again on a phone where the SDK saved its client id at an earlier run. */
public class SavedIdApp extends ShellApplication {
    static final String SAVED_ID = "saved-client-id";

    @Override
    public void onCreate() {
        // slot 4 of the SDK's saved values is the client id
        getSharedPreferences("gtc_store", Context.MODE_PRIVATE).edit().putString("4", SAVED_ID).commit();
        super.onCreate();
    }
}
