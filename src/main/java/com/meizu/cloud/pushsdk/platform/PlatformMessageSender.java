package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;

import java.io.Serializable;

/** Hands a server answer back to the app as the push intent its status handler reads. */
public class PlatformMessageSender {
    private static void send(Context context, String packageName, String method, Serializable status) {
        String action = StringDecoder._se_v1("").intern();
        Intent intent = new Intent();
        intent.putExtra(StringDecoder._se_v1("").intern(), method);
        intent.putExtra(StringDecoder._se_v1("").intern(), status);
        com.meizu.cloud.pushsdk.util.MzSystemUtils.sendMessageFromBroadcast(context, intent, action, packageName);
    }

    public static void sendRegisterStatus(Context context, String packageName, RegisterStatus status) {
        send(context, packageName, StringDecoder._se_v1("").intern(), status);
    }

    public static void sendSubAliasStatus(Context context, String packageName, SubAliasStatus status) {
        send(context, packageName, StringDecoder._se_v1("").intern(), status);
    }
}
