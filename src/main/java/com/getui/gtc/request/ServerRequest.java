/*
 * Builds HTTP requests for a server address chosen through ServerManager and runs them through
 * RequestExecutor, returning its result map. requestWithInfo targets either the SdkInfo's own URL
 * or a template filled in with the server address, and it reports only a zipped result map to a
 * MapCallback. requestServer forwards responses to the caller's Callback and confirms the server
 * once a map response arrives. On an I/O failure it retries itself whenever ServerManager can
 * switch to another server.
 */
package com.getui.gtc.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7520b0b0;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.ClientIdManager;
import com.getui.gtc.logging.AppLogger;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;
import java.util.Map;

public final class ServerRequest {

    public static Map<String, String> requestWithInfo(SdkInfo info, final MapCallback callback) {
        String server = ServerManager.getServer(H7520b0b0._se_v1("").intern());
        HttpRequest.Builder builder = new HttpRequest.Builder();
        String url;
        // An empty or null psUrl falls back to the formatted server URL.
        if (TextUtils.isEmpty(info.getPsUrl())) {
            url = String.format(H7520b0b0._se_v1("").intern(), server);
        } else {
            url = info.getPsUrl();
        }
        HttpRequest request = builder.url(url)
                .module(info.getModuleName())
                .cid(info.getCid())
                .version(info.getVersion())
                .appId(info.getAppid())
                .withDefaults().callback(new Callback() {
                    // Failures are dropped here, so the MapCallback is never told of them.
                    @Override
                    public void onFailure(Exception ignored) {
                    }

                    // The raw text is only logged and is never passed to the MapCallback.
                    @Override
                    public void onResponse(String content) {
                        AppLogger.warn(H7520b0b0._se_v1("").intern() + content);
                    }

                    @Override
                    public void onMapResponse(Map<String, String> dataMap, Map<String, String> dataZipMap) {
                        // Only the zipped map is handed on, and only when no plain map came
                        if (dataMap == null) {
                            if (dataZipMap == null) {
                                return;
                            }
                            if (callback != null) {
                                callback.onResult(dataZipMap);
                            }
                        }
                    }
                }).build();

        return RequestExecutor.execute(GtcProvider.context(), request);
    }

    public static Map<String, String> requestServer(final Callback callback) {
        // Captured so that later callbacks confirm, or switch away from, the server this request
        // actually used.
        final String server = ServerManager.getServer(H7520b0b0._se_v1("").intern());
        HttpRequest request = new HttpRequest.Builder().module(H7520b0b0._se_v1("").intern()).url(String.format(H7520b0b0._se_v1("").intern(), server)).appId(ClientIdManager.appId).cid(ClientIdManager.clientId).version(H7520b0b0._se_v1("").intern()).withDefaults().callback(new Callback() {

            @Override
            public void onFailure(Exception e) {
                // On network errors retry once the server could be switched
                if (e instanceof IOException) {
                    String name = H7520b0b0._se_v1("").intern();
                    // Retries stop once switchServer returns false; non-I/O failures are never
                    // retried, and the caller's callback hears of neither case.
                    if (ServerManager.switchServer(name, server)) {
                        AppLogger.warn(new StringBuilder(H7520b0b0._se_v1("").intern()).append(server).append(H7520b0b0._se_v1("").intern()).append(ServerManager.getServer(name)).toString());
                        // The retry's returned map is discarded; the caller still receives this
                        // call's own result from execute below.
                        requestServer(callback);
                    }
                }
            }

            @Override
            public void onResponse(String content) {
                AppLogger.warn(H7520b0b0._se_v1("").intern() + content);
                if (callback != null) {
                    callback.onResponse(content);
                }
            }

            @Override
            public void onMapResponse(Map<String, String> dataMap, Map<String, String> dataZipMap) {
                // Receiving a parsed map is what marks this server as working, and that happens
                // before the caller is notified.
                ServerManager.confirmServer(H7520b0b0._se_v1("").intern(), server);
                if (callback != null) {
                    callback.onMapResponse(dataMap, dataZipMap);
                }
            }
        }).build();
        return RequestExecutor.execute(GtcProvider.context(), request);
    }

    /**
     * Receives only the zipped map, as passed on by requestWithInfo's onMapResponse.
     */
    public interface MapCallback {

        void onResult(Map<String, String> dataZipMap);
    }

}
