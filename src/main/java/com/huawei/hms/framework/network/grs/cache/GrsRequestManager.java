/*
 * Coordinates configuration queries so that callers asking for the same parameter tag share one
 * in-flight task on a cached thread pool, and no new task starts while the expiring cache entry
 * for that tag is still valid. queryConfig does the check and the submit under a lock, then blocks
 * the caller on the shared future outside it; queryConfigAsync hands an AsyncQueryTask to the same
 * executor. removeTask drops a key's future under the same lock, so a later query can submit
 * afresh. The static accessors expose the executor, the stored callback and result delivery of a
 * given manager.
 */
package com.huawei.hms.framework.network.grs.cache;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.GrsQueryCallback;
import com.huawei.hms.framework.network.grs.local.GrsCallback;
import com.huawei.hms.framework.network.grs.local.GrsParams;
import com.huawei.hms.framework.network.grs.report.GrsReportInfo;
import com.huawei.hms.framework.network.grs.report.RequestFuture;
import com.huawei.hms.framework.network.grs.store.ExpiringCache;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class GrsRequestManager {

    /**
     * One pool serves both the blocking and the async path, and getExecutor hands the same
     * instance to other classes.
     */
    private ExecutorService executor = ExecutorsUtils.newCachedThreadPool(
            StringDecoder.decode("").intern());

    // pending requests keyed by the GRS parameter tag
    private Map<String, RequestFuture> futures = new ConcurrentHashMap<>(16);

    /**
     * Stored by setCallback and read back only through the static getCallback; no method here
     * invokes it.
     */
    private GrsCallback callback;

    /**
     * Makes the lookup-then-submit in queryConfig atomic with removeTask, so two callers for one
     * key cannot both submit a task even though the map itself is concurrent.
     */
    private final Object lock = new Object();

    /**
     * A null result maps to onFailure and any non-null result to onSuccess; with no callback
     * nothing is reported.
     */
    private void notifyResult(GrsResponse resultMap, GrsQueryCallback callback) {
        if (callback == null) {
            return;
        }
        String tag = StringDecoder.decode("").intern();
        if (resultMap == null) {
            Logger.v(tag, StringDecoder.decode("").intern());
            callback.onFailure();
            return;
        }
        Logger.v(tag, StringDecoder.decode("").intern());
        callback.onSuccess(resultMap);
    }

    public void setCallback(GrsCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs the query on the executor and reports the result to the callback.
     *
     * @param reportInfo Base-Level-Information
     * @param callback   Callback Listener
     * @param serviceName   service name
     * @param params     grsSDK parameter information
     */
    public void queryConfigAsync(GrsReportInfo reportInfo, GrsQueryCallback callback, String serviceName, GrsParams params) {
        // Returns at once; the outcome reaches the callback only through the task, which receives
        // this manager.
        executor.execute(new AsyncQueryTask(this, reportInfo, serviceName, params, callback));
    }

    public GrsResponse queryConfig(GrsReportInfo reportInfo, String serviceName, GrsParams params) {
        String serverUrl = StringDecoder.decode("").intern() + serviceName;
        Logger.d(StringDecoder.decode("").intern(), serverUrl);
        // This tag is the single key for the cache lookup, the futures map and removeTask.
        String cacheKey = reportInfo.getBaseInfo().getGrsParasTag(false, true, reportInfo.getContext());
        String cacheKeyStr = StringDecoder.decode("").intern() + cacheKey;
        Logger.v(StringDecoder.decode("").intern(), cacheKeyStr);

        Future<GrsResponse> task;
        synchronized (lock) {
            // With no network the method returns null before touching the cache or the map, so no
            // task is started.
            if (!NetworkUtil.isNetworkAvailable(reportInfo.getContext())) {
                return null;
            }

            // Get cache entry for given key for judge whether need update cache
            ExpiringCache.Entry cacheInfo = ExpiringCache.getEntry(cacheKey);
            RequestFuture requestFuture = futures.get(cacheKey);
            // Already have thread do query task
            if (requestFuture != null && requestFuture.isActive()) {
                task = requestFuture.getFuture();
            } else {
                // No request is made while the cache entry is still valid
                if (cacheInfo != null && cacheInfo.isValid()) {
                    // Null here means nothing was fetched because the cached entry still holds.
                    return null;
                }
                Logger.d(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                task = executor.submit(new QueryTask(this, reportInfo, serviceName, params));
                // Registering under the lock makes the new future visible to the next caller with
                // this key.
                futures.put(cacheKey, new RequestFuture(task));
            }
        }
        try {
            // Waiting happens outside the lock, so a slow query does not block other keys or
            // removeTask.
            return task.get();
        } catch (CancellationException e) {
            Logger.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e);
        } catch (ExecutionException e) {
            Logger.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e);
        } catch (InterruptedException e) {
            Logger.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e);
        }
        // Cancellation, failure and interruption all end in null, the same as the no-network case.
        return null;
    }

    public static ExecutorService getExecutor(GrsRequestManager grsRequestManager) {
        return grsRequestManager.executor;
    }

    public static void deliverResult(GrsRequestManager grsRequestManager, GrsResponse response, GrsQueryCallback callback) {
        grsRequestManager.notifyResult(response, callback);
    }

    public static GrsCallback getCallback(GrsRequestManager grsRequestManager) {
        return grsRequestManager.callback;
    }

    /**
     * Taking the lock keeps removal from interleaving with the lookup-and-submit block in
     * queryConfig.
     */
    public void removeTask(String cacheKey) {
        synchronized (lock) {
            futures.remove(cacheKey);
        }
    }
}
