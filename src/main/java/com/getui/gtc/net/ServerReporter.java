/*
 * Posts one event to the server that ServerManager holds for a fixed key, with its action number,
 * the client id and the event data encoded by IOUtils.encode, encrypted by a
 * GtRASCryptoInterceptor. The call blocks on the network, so it must run off the main thread.
 * After a request completes the server is confirmed with ServerManager; on an IOException it
 * switches server and retries, and any other exception reaches the caller.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.constants.ClientIdManager;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.logging.AppLogger;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 事件上报
 *
 */
public final class ServerReporter {

    /**
     * 向服务器上报数据，网络异常时切换服务器重试
     *
     * @param eventData 上报内容
     * @param action    动作编号
     * @throws Exception 逻辑异常和业务异常均透传
     */
    public static void reportEvent(String eventData, int action) throws Exception {
        // Here the key only prefixes log messages.
        String key = StringDecoder._se_v1("").intern();
        /*
         * 注意该方法进行耗时的网络请求，需在子线程调用
         * 此处使用服务器切换
         */
        while (true) {
            final String serverKey = StringDecoder._se_v1("").intern();
            final String oldServer = ServerManager.getServer(serverKey);
            try {
                /* 服务器请求 */
                Request.Builder builder = new Request.Builder()
                        .url(String.format(StringDecoder._se_v1("").intern(), oldServer)) //
                        .method(StringDecoder._se_v1("").intern());
                MediaType mediaType = MediaType.parse(StringDecoder._se_v1("").intern());
                JSONObject body = new JSONObject();
                body.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                body.put(StringDecoder._se_v1("").intern(), String.valueOf(action));
                body.put(StringDecoder._se_v1("").intern(), ClientIdManager.clientId);
                body.put(StringDecoder._se_v1("").intern(),
                        new String(IOUtils.encode(eventData.getBytes(), 0), StringDecoder._se_v1("").intern()));
                Request request = builder
                        .body(RequestBody.create(mediaType, body.toString()))
                        .cryptInterceptor(new GtRASCryptoInterceptor(ClientIdManager.rsaPublicKey, ClientIdManager.rsaKeyId))
                        .tag(StringDecoder._se_v1("").intern() + action + StringDecoder._se_v1("").intern()).build();
                {
                    // The raw event data is written to the debug log before encryption.
                    AppLogger.debug(key + action + StringDecoder._se_v1("").intern() + eventData);
                }

                /* 提交请求 */
                HttpClientHolder.httpClient.newCall(request).execute();
                /* 保存当前正在使用的服务器 */
                ServerManager.confirmServer(serverKey, oldServer);
                // The response is never inspected, so any completed call is treated as success and
                // confirms oldServer.
                break;
            } catch (Exception e) {
                {
                    // Every failure is logged first, whether or not a switch follows.
                    AppLogger.warn(key + action + StringDecoder._se_v1("").intern() + e.getMessage());
                }
                /* 当前服务是否已经不可用 */
                if (e instanceof IOException) {
                    // Only IOException triggers a switch; a refused switch falls through to the
                    // rethrow.
                    final boolean okay = ServerManager.switchServer(serverKey, oldServer);
                    /* 切换服务器，如果成功就继续 */
                    if (okay) {
                        {
                            AppLogger.warn(key + action + StringDecoder._se_v1("").intern() + oldServer
                                    + StringDecoder._se_v1("").intern() + ServerManager.getServer(serverKey));
                        }
                        continue;
                    }
                }
                throw e;
            }
        }
    }
}
