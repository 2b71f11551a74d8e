package com.vivo.push.sender;

import android.content.Context;

import com.vivo.push.PushCommand;
import com.vivo.push.a.CommandSender;

/** Sends a command to a package (the push service). */
public final class PushSender {
    private PushSender() {
    }

    public static void sendToPackage(Context context, String packageName, PushCommand command) {
        CommandSender.sendToPackage(context, packageName, command);
    }
}
