package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.c.HttpClient;
import com.meizu.cloud.pushsdk.core.thread.executor.ExecutorProvider;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Sends message events (arrived, clicked, states, ...) to the push server's statistics, off the caller's thread. */
public class ReportUtil {
    /** The path of the event reports on the push server (the server setting of {@link HttpClient} gives the host). */
    public static final String REPORT_PATH = "/report";

    private static final String TAG = "ReportUtil";

    private static void report(Context context, String event, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, long delayMillis) {
        final Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("event", event);
        params.put("packageName", packageName);
        params.put("deviceId", deviceId);
        params.put("taskId", taskId);
        params.put("seqId", seqId);
        params.put("pushTimestamp", pushTimestamp);
        ScheduledExecutorService executor = (ScheduledExecutorService) ExecutorProvider.getExecutor();
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                boolean sent = HttpClient.post(REPORT_PATH).params(params).build().execute().isSuccess();
                DebugLogger.i(TAG, "report " + params + " sent " + sent);
            }
        }, Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
    }

    public static void reportClicked(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, long delayMillis) {
        report(context, "clicked", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportArrived(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, long delayMillis) {
        report(context, "arrived", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStateMinusTwo(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, long delayMillis) {
        report(context, "state-2", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStateMinusOne(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, long delayMillis) {
        report(context, "state-1", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStateZero(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, long delayMillis) {
        report(context, "state0", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStateOne(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, long delayMillis) {
        report(context, "state1", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportAdInstalled(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp) {
        report(context, "adInstalled", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    public static void reportThroughMessage(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp) {
        report(context, "through", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    public static void reportMessageReceived(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp) {
        report(context, "received", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    public static void reportNotificationCancel(Context context, String packageName, String deviceId,
            String taskId, String seqId, String pushTimestamp) {
        report(context, "cancel", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    /** code 2200: window over, 2201: inside the window, 2202: before the window. */
    public static void reportTimeDisplay(Context context, String packageName, int code, String taskId,
            String deviceId) {
        report(context, "timeDisplay" + code, packageName, deviceId, taskId, null,
                String.valueOf(System.currentTimeMillis() / 1000L), 0L);
    }
}
