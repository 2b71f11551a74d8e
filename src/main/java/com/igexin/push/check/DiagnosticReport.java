/*
 * Builds a one-line device and status report and uploads it when isUploadDue says more than 24
 * hours have passed since the stored time. upload runs on a new thread. It stores the current
 * time, wraps the compressed report in a JSON object and encodes it with CheckUtil. It then posts
 * the result to SDKUrlConfig's upload URL and passes success to the optional callback. buildReport
 * joins manifest metadata, build and OS fields, DeviceInfo values and CryptoHelper.errorMessage
 * with one separator.
 */
package com.igexin.push.check;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.codec.CheckUtil;
import com.igexin.base.util.bytes.AddressParser;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.d.PropertyFileStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class DiagnosticReport {
    private static final String TAG = "";
    private static final int TIMEOUT = 10000;

    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Returns at once. The callback runs on the worker thread, and it receives false when the
     * upload was not due or any step threw.
     */
    public static void upload(ResultCallback callback, final Context context) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                boolean result = false;
                try {
                    if (isUploadDue()) {
                        // The time is saved before the post, so a failed post still defers the
                        // next attempt for 24 hours.
                        PropertyFileStore.getInstance().put2(StringDecoder.decode("").intern(),
                                Long.valueOf(System.currentTimeMillis()));
                        JSONObject json = new JSONObject();
                        json.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                        json.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                        json.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

                        byte[] zip = AddressParser.compress(buildReport(context).getBytes());
                        // Converts the compressed bytes to a String, using a decoded charset name,
                        // so they can be stored as a JSON value.
                        String gzip = new String(zip, StringDecoder.decode("").intern());
                        json.put(StringDecoder.decode("").intern(), gzip);

                        byte[] payload = CheckUtil.encode(json.toString().getBytes());
                        byte[] response = HttpHelper.post(SDKUrlConfig.getBiUploadServiceUrl(), payload);
                        if (response != null) {
                            String resp = new String(response);
                        }
                        // Success only means no step threw; a null response still counts.
                        result = true;
                    }
                } catch (Throwable e) {
                    DebugLog.log(StringDecoder.decode("").intern() + e.toString());
                }

                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }).start();
    }

    private static boolean checkUploadDue() {
        return isUploadDue();
    }

    private static String buildReportText(Context context) {
        return buildReport(context);
    }

    public static String buildReport(Context context) {
        String pkgName = context.getPackageName();
        String metaValue = null;
        try {
            // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled.
            // Lookup errors leave metaValue null, and StringBuilder then appends the text "null".
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, 128);
            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    metaValue = metaData.getString(StringDecoder.decode("").intern());
                }
            }
        } catch (Exception e) {
        }

        String apiLevel = Build.VERSION.SDK;
        String osVersion = Build.VERSION.RELEASE;
        // The report records only whether this library file exists under nativeLibraryDir.
        String soPath = context.getApplicationInfo().nativeLibraryDir + File.separator + StringDecoder.decode("").intern();
        File soFile = new File(soPath);

        StringBuilder sb = new StringBuilder();
        String datePattern = StringDecoder.decode("").intern();
        String dateStr = new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date());

        String sep = StringDecoder.decode("").intern();

        sb.append(dateStr).append(sep)
                .append(metaValue).append(sep)
                .append(StringDecoder.decode("").intern()).append(sep)
                .append(soFile.exists()).append(sep)
                .append(DeviceInfo.getDeviceInfo() == null ? "" : DeviceInfo.getDeviceInfo()).append(sep)
                .append(Build.MODEL).append(sep)
                .append(apiLevel).append(sep)
                .append(osVersion).append(sep)
                .append(DeviceInfo.getAppInfo(context)).append(sep)
                .append(DeviceInfo.getSystemInfo()).append(sep)
                .append(pkgName);

        // When present, errorMessage is added as an extra trailing field, so the report has one
        // more field than when it is null.
        if (CryptoHelper.errorMessage != null) {
            sb.append(sep).append(CryptoHelper.errorMessage);
        }

        String msg = StringDecoder.decode("").intern();
        DebugLog.log(new StringBuilder(msg).append(sb.toString()).toString());
        return sb.toString();
    }

    public static boolean isUploadDue() {
        boolean due = false;
        try {
            long lastTime = PropertyFileStore.getInstance().getLong(StringDecoder.decode("").intern());
            long now = System.currentTimeMillis();
            // 24 * 60 * 60 * 1000 is 86,400,000 ms. Any exception from the store leaves due false,
            // so nothing is uploaded.
            if (now - lastTime > 24 * 60 * 60 * 1000) {
                due = true;
            }
        } catch (Exception e) {
        }
        return due;
    }
}
