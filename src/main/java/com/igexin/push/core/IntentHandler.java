package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.handler.PushCommandHandler;

/** Sorts the intents the push service gets: system broadcasts, the app's commands, and plain starts. */
public final class IntentHandler {
    private static final IntentHandler INSTANCE = new IntentHandler();

    private IntentHandler() {
    }

    public static IntentHandler getInstance() {
        return INSTANCE;
    }

    public void handle(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getAction() != null) {
            PushCommandHandler.handleSystemAction(intent);
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey(StringDecoder.decode("").intern())) {
            PushCommandHandler.handleBundleCommand(extras);
            return;
        }
        PushCommandHandler.handleMainChannelIntent(intent);
        PushCommandHandler.handleStartIntent(intent);
    }
}
