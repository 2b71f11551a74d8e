/*
 * Downloads a config item's file from the URL kept in its description field to a given path, after
 * a retry counter persisted in CacheManager's store decides whether the attempt may proceed.
 * shouldThrottle reads and rewrites the count and timestamp on every call, so each downloadFile
 * call counts as an attempt whether or not the download later succeeds.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.store.cache.CacheManager;

import java.io.File;

/**
 * 文件下载
 *
 */
public final class FileDownloader {

    private static final int MAX_RETRY_COUNT = 10;
    /**
     * One hour in milliseconds; it is both the counting window and the length of the blocked
     * period.
     */
    private static final long THROTTLE_INTERVAL = 3600000L;

    /**
     * 控制失败时的重试频率
     *
     * @param configItem 资源项
     */
    private static boolean shouldThrottle(ConfigBundle.ConfigItem configItem) {
        // retryCount 0 to 9 counts attempts in the current window, 10 or more switches to -1
        // (blocked), and -1 stays blocked until an hour passes. Starting from a stored 0, ten
        // calls within an hour return false and raise the count to 10; the eleventh sets -1 and
        // returns true.
        int itemId = configItem.itemId;
        /* 重试次数 */
        int retryCount = CacheManager.getInstance().store.getRetryCount(itemId);
        long lastTime = CacheManager.getInstance().store.getLastTime(itemId);
        long current = System.currentTimeMillis();

        boolean throttle = true;
        if ((retryCount >= MAX_RETRY_COUNT)) {
            // 超过最大重试次数，进入限制期
            retryCount = -1;
            lastTime = current;
        } else {
            long interval = current - lastTime;
            if (retryCount < 0) {
                // After the blocked hour the count resets to 0 but this call still returns true,
                // so the next call is the first one allowed.
                if (interval > THROTTLE_INTERVAL) {
                    retryCount = 0;
                    lastTime = current;
                }
            } else {
                // An allowed call more than an hour after lastTime restarts the window at 0
                // instead of incrementing.
                if (interval > THROTTLE_INTERVAL) {
                    // 距上次记录已超过1小时，重置重试次数
                    retryCount = 0;
                    lastTime = current;
                    throttle = false;
                } else {
                    retryCount++;
                    throttle = false;
                }
            }
        }
        // Saved on every path, including throttled ones, so the blocked state and its start time
        // persist between calls.
        CacheManager.getInstance().store.saveRetry(itemId, lastTime, retryCount);
        return throttle;
    }

    public static void downloadFile(ConfigBundle.ConfigItem configItem, String filePath) throws Exception {
        // 测试限制
        if (shouldThrottle(configItem)) {
            // A throttled item fails before any network work.
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        // 构建请求
        Request request = new Request.Builder()
                .url(configItem.description) //
                .method(StringDecoder._se_v1("").intern()).build();
        // Uses the shared client, so the no-network interceptor applies here too.
        Response response = HttpClientHolder.httpClient.newCall(request).execute();
        // A missing body is reported as an error, and nothing is written to filePath.
        if (response.body() == null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        // 保存
        response.body().file(new File(filePath));
    }
}
