/*
 * Builds a JSON request from the caller's id list, up to three DimManager values, the app id and
 * the package name, then posts it to the server that ServerManager holds for a fixed key and
 * returns one string from the response's data object. The request goes synchronously through the
 * shared HttpClientHolder client and is encrypted by a PtRASCryptoInterceptor made from
 * ClientIdManager's RSA key and key id. On an IOException it asks ServerManager to switch servers
 * and loops; any other failure, or a refused switch, is rethrown. fetchConfigAsync runs the same
 * call on ScheduleQueue and passes the result to a Callback, logging failures instead of throwing.
 */
package com.getui.gtc.net;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.constants.ClientIdManager;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.dimconfig.DimConfig;
import com.getui.gtc.logging.AppLogger;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 支持从服务器获取动态内容
 *
 */
public final class ConfigFetcher {

    /**
     * 从服务器获取动态配置内容，网络异常时切换服务器重试
     *
     * @param idList 请求id
     */
    public static String fetchConfig(String idList) throws Exception {
        // The same key names the request's data object and the object read back from the response
        // at the end, so both sides depend on it matching.
        String key = StringDecoder._se_v1("").intern();
        // 服务器切换
        while (true) {
            final String serverKey = StringDecoder._se_v1("").intern();
            // oldServer is captured on each pass so switchServer can be told which server failed;
            // the next pass reads whatever ServerManager returns after the switch.
            final String oldServer = ServerManager.getServer(serverKey);
            try {
                /* 构造请求参数 */
                JSONObject request = new JSONObject();
                request.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                // request {} 域
                JSONObject dataJson = new JSONObject();
                // dataJson is attached before it is filled; because the request holds the
                // reference, the fields added below still appear when the request is serialized.
                request.put(key, dataJson);
                // 请求id，响应中的内容也使用同一个键
                String itemKey = StringDecoder._se_v1("").intern();
                // A null or empty idList leaves the id field out of the request, yet the response
                // is still read with itemKey.
                if (!TextUtils.isEmpty(idList)) {
                    dataJson.put(itemKey, idList);
                }
                DimConfig.DimConfigHolder.getInstance();
                DimRequest firstDimRequest = new DimRequest.Builder()
                        .key(StringDecoder._se_v1("").intern()).useExpiredCacheForReserve(true).build();
                // The cached value is cast to String; a null or empty value is skipped, so that
                // field is omitted rather than sent blank, and the same holds for the two lookups
                // below.
                String firstDimValue = (String) DimManager.getInstance().get(firstDimRequest);
                if (!TextUtils.isEmpty(firstDimValue)) {
                    dataJson.put(StringDecoder._se_v1("").intern(), firstDimValue);
                }
                /* appid */
                dataJson.put(StringDecoder._se_v1("").intern(), ClientIdManager.appId);
                /* 包名 */
                dataJson.put(StringDecoder._se_v1("").intern(), GtcProvider.context().getPackageName());
                dataJson.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                DimConfig.DimConfigHolder.getInstance();
                DimRequest secondDimRequest = new DimRequest.Builder()
                        .key(StringDecoder._se_v1("").intern()).useExpiredCacheForReserve(true).build();
                String secondDimValue = (String) DimManager.getInstance().get(secondDimRequest);
                if (!TextUtils.isEmpty(secondDimValue)) {
                    dataJson.put(StringDecoder._se_v1("").intern(), secondDimValue);
                }
                DimConfig.DimConfigHolder.getInstance();
                DimRequest thirdDimRequest = new DimRequest.Builder()
                        .key(StringDecoder._se_v1("").intern()).useExpiredCacheForReserve(true).build();
                String thirdDimValue = (String) DimManager.getInstance().get(thirdDimRequest);
                if (!TextUtils.isEmpty(thirdDimValue)) {
                    dataJson.put(StringDecoder._se_v1("").intern(), thirdDimValue);
                }

                // Serialized only after every optional field has been added, so nothing added
                // later would be sent.
                String dataJsonString = request.toString();

                // 服务器请求
                Request httpRequest = new Request.Builder()
                        .url(String.format(StringDecoder._se_v1("").intern(), oldServer)) //
                        .method(StringDecoder._se_v1("").intern())
                        .body(RequestBody.create(MediaType.parse(StringDecoder._se_v1("").intern()), dataJsonString))
                        .cryptInterceptor(new PtRASCryptoInterceptor(ClientIdManager.rsaPublicKey, ClientIdManager.rsaKeyId))
                        .tag(StringDecoder._se_v1("").intern())
                        .build();

                /* 同步提交请求 */
                final String responseBody = HttpClientHolder.httpClient.newCall(httpRequest).execute().body().string();

                // 结果解析逻辑
                JSONObject resultJson = new JSONObject(responseBody);

                // getInt and getString throw JSONException when a field is missing; that is not an
                // IOException, so a malformed response is rethrown without a server switch.
                int code = resultJson.getInt(StringDecoder._se_v1("").intern());
                String msg = resultJson.getString(StringDecoder._se_v1("").intern());
                // A non-zero code becomes a plain Exception carrying the server's message, which
                // also bypasses server switching.
                if (code != 0) {
                    throw new Exception(msg);
                }
                JSONObject dataObject = resultJson.getJSONObject(key);
                // Throws if the response lacks itemKey, including when the id was omitted from the
                // request.
                String result = dataObject.getString(itemKey);
                return result;
            } catch (Throwable e) {
                /* 当前服务是否已经不可用 */
                if (e instanceof IOException) {
                    // Only IOException leads here; the no-network check in HttpClientHolder throws
                    // IllegalStateException, so an offline device fails at once instead of cycling
                    // servers.
                    final boolean okay = ServerManager.switchServer(serverKey, oldServer);
                    /* 切换服务器，如果成功就继续 */
                    if (okay) {
                        {
                            AppLogger.error(StringDecoder._se_v1("").intern() + oldServer
                                    + StringDecoder._se_v1("").intern() + ServerManager.getServer(serverKey));
                        }
                        // The loop ends only by return or throw, so the number of retries depends
                        // entirely on how often switchServer returns true.
                        continue;
                    }
                }
                throw e;
            }
        }
    }

    /**
     * 异步调用
     */
    public static void fetchConfigAsync(final String idList, final Callback callback) {
        // The request and the callback both run on ScheduleQueue's thread, not the caller's.
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = fetchConfig(idList);
                    // With a null callback the request still runs and its result is dropped.
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (Throwable e) {
                    {
                        // On failure the error is only logged and the callback is never invoked,
                        // so callers cannot tell a failure from a pending call.
                        AppLogger.error(StringDecoder._se_v1("").intern() + e.getMessage());
                    }
                }
            }
        });
    }

    public interface Callback {

        /**
         * 结果回调
         *
         * @param data 回调的资源内容
         */
        void onResult(String data);
    }
}
