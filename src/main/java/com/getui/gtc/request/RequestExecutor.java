package com.getui.gtc.request;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.logging.AppLogger;
import com.getui.gtc.net.HttpClientHolder;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * Runs a control request: POSTs {module, cid, version, appId} as JSON and reads the answer
 * {"data": {..}} and/or {"zip": base64(gzip(json))} into the plain and the zipped map. Returns
 * the zipped map, else the plain one. On the main thread the request runs in the background and
 * the last answer for the url is returned.
 */
public final class RequestExecutor {

    private static final Map<String, Map<String, String>> lastAnswers = new ConcurrentHashMap<>();

    public static Map<String, String> execute(Context context, final HttpRequest request) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ScheduleQueue.getInstance().addSchedule(new Runnable() {
                @Override
                public void run() {
                    send(request);
                }
            });
            return lastAnswers.get(request.url);
        }
        return send(request);
    }

    private static Map<String, String> send(HttpRequest request) {
        try {
            JSONObject body = new JSONObject();
            body.put("module", request.module);
            body.put("cid", request.cid);
            body.put("version", request.version);
            body.put("appId", request.appId);
            Request http = new Request.Builder().url(request.url).method("POST")
                    .body(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body.toString()))
                    .tag(request.module).build();
            String content = HttpClientHolder.httpClient.newCall(http).execute().body().string();
            request.callback.onResponse(content);
            JSONObject json = new JSONObject(content);
            Map<String, String> dataMap = json.has("data") ? toMap(json.getJSONObject("data")) : null;
            Map<String, String> dataZipMap = json.has("zip")
                    ? toMap(new JSONObject(gunzip(Base64.decode(json.getString("zip"), Base64.DEFAULT)))) : null;
            request.callback.onMapResponse(dataMap, dataZipMap);
            Map<String, String> result = dataZipMap != null ? dataZipMap : dataMap;
            if (result != null) {
                lastAnswers.put(request.url, result);
            }
            return result;
        } catch (Exception e) {
            AppLogger.warnThrowable(e);
            request.callback.onFailure(e);
            return null;
        }
    }

    private static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    private static String gunzip(byte[] data) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                out.write(chunk, 0, n);
            }
        }
        return out.toString("UTF-8");
    }
}
