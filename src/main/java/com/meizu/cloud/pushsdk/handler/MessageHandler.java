package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

/** One handler of the push intents: says whether it took the intent. */
public interface MessageHandler {
    boolean handleIntent(Intent intent);
}
