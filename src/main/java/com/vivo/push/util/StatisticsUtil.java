package com.vivo.push.util;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.command.MapCommand;

import java.util.HashMap;

/** Reports an event (its code and its parameters) to the push service as a {@link MapCommand}. */
public final class StatisticsUtil {
    private StatisticsUtil() {
    }

    public static void reportEvent(long code, HashMap<String, String> params) {
        MapCommand command = new MapCommand(code);
        command.setExtras(params);
        PushClient.getInstance().sendCommand(command);
    }

    /** Reports the event of one message (its sequence) and the app's version. */
    public static void reportResult(Context context, long sequence, long code) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode("").intern(), String.valueOf(sequence));
        String appInfo = AppInfoUtils.getAppInfo(context, context.getPackageName());
        if (appInfo != null) {
            params.put(StringDecoder.decode("").intern(), appInfo);
        }
        reportEvent(code, params);
    }

    public static void report(Context context, long id, long code) {
        reportResult(context, id, code);
    }
}
