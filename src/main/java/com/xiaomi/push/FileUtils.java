package com.xiaomi.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.upload.manager.UploadManager;

import org.json.JSONArray;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The record cache files (kept in one folder of the app's external files, each below the
 * configured size) with their AES key, and the uploader: records go as a JSON array in a POST to
 * the upload url, which the app's meta-data "com.xiaomi.upload.url" sets.
 */
public final class FileUtils {

    public static final String UPLOAD_URL_KEY = "com.xiaomi.upload.url";
    private static File cacheDir;

    /** The cache files' AES key (base64), made once per app. */
    public static synchronized String getKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mipush_upload", Context.MODE_PRIVATE);
        String key = prefs.getString("key", null);
        if (key == null) {
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            key = Base64.encodeToString(raw, Base64.NO_WRAP);
            prefs.edit().putString("key", key).apply();
        }
        return key;
    }

    public static byte[] parseKey(String key) {
        try {
            return Base64.decode(key, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A cache file may take more records while it is below the configured size. */
    public static boolean canWrite(Context context, String path) {
        return new File(path).length() < UploadManager.getInstance(context).getConfig().maxSize;
    }

    public static synchronized void prepareFiles(Context context, String dirName, String lockName) {
        cacheDir = context.getExternalFilesDir(dirName);
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /** The prepared folder's cache files, lock files left out. */
    public static synchronized File[] listFiles(Context context, String lockName) {
        if (cacheDir == null) {
            return null;
        }
        List<File> files = new ArrayList<>();
        File[] all = cacheDir.listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.isFile() && (lockName.isEmpty() || !f.getName().endsWith(lockName))) {
                    files.add(f);
                }
            }
        }
        return files.toArray(new File[0]);
    }

    public static void upload(Context context, List<String> records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        String url = uploadUrl(context);
        if (url == null || url.isEmpty()) {
            Logger.warn("no upload url, records dropped: " + records.size());
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(new JSONArray(records).toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                Logger.warn("upload refused: " + code);
            }
        } catch (Exception e) {
            Logger.logError("upload failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String uploadUrl(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(UPLOAD_URL_KEY);
        } catch (Exception e) {
            return null;
        }
    }
}
