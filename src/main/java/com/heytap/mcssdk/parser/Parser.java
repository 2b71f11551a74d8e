package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

/** Turns a push intent of the types it knows into a mode; null for other types. */
public interface Parser {
    BaseMode parse(Context context, int messageType, Intent intent);
}
