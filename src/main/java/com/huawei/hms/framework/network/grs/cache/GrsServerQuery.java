/*
 * Fetches a route response from a configured set of remote servers by racing per-host requests on
 * an executor and keeping the first success. The constructor loads a cache config and builds two
 * host URL lists with one entry per accepted server URL at the same index: j uses the configured
 * query path, and i uses the app-name format. The public a(executor, value, params) submits a
 * ServerQueryCall built with this task under an overall timeout, and the static a(task, ...)
 * forwards into b(executor, ...), which tries list j first and, on a 404 or 401, list i. Each
 * request thread reports to the synchronized onComplete, which shares the futures list f, the
 * responses list g and the first success e with the querying thread.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.GrsCallback;
import com.huawei.hms.framework.network.grs.local.GrsParams;
import com.huawei.hms.framework.network.grs.local.model.RouteConfig;
import com.huawei.hms.framework.network.grs.parser.GrsInfoStore;
import com.huawei.hms.framework.network.grs.report.GrsReportInfo;
import com.huawei.hms.framework.network.grs.report.CacheConfig;
import com.huawei.hms.framework.network.grs.request.cache.GrsCacheLoader;
import com.huawei.hms.framework.network.grs.store.ExpiringCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

public class GrsServerQuery implements RequestCallback {
    private static final String TAG = "";
    /**
     * Loaded config; its timeout seconds bound the whole query in a(executor, value, params).
     */
    private CacheConfig k;
    private GrsCallback callback;
    private Context c;
    private GrsBaseInfo baseInfo;
    private GrsReportInfo l;
    /**
     * Futures of the current pass in submission order; cleared before the second pass.
     */
    private ArrayList<Future<GrsResponse>> f = new ArrayList<>();
    /**
     * Every response delivered to onComplete, including those that arrive after a success.
     */
    private ArrayList<GrsResponse> g = new ArrayList<>();
    private JSONArray apiNames = new JSONArray();
    private ArrayList<String> i = new ArrayList<>();
    private ArrayList<String> j = new ArrayList<>();
    /**
     * Seconds each host gets before the next host is started; the slower request is not cancelled
     * and stays in f.
     */
    private long m = 1;
    private GrsResponse e;

    // Gives the query callable access to the host queries of this task.
    public static GrsResponse a(GrsServerQuery task, ExecutorService executorService, String value, GrsParams grsParams) {
        return task.b(executorService, value, grsParams);
    }

    // Queries the hosts one after another and stops at the first successful, cancelled or interrupted attempt.
    private GrsResponse a(ExecutorService executorService, ArrayList<String> hosts, String value, GrsParams grsParams) {
        GrsResponse grsResponse = null;
        // Each non-empty host is submitted and awaited for m seconds. A timeout or execution
        // failure moves on to the next host while earlier futures keep running, so with three
        // hosts and a slow first one, both the first and second requests end up in f.
        for (int i = 0; i < hosts.size(); i++) {
            String host = hosts.get(i);
            boolean done = false;
            if (!TextUtils.isEmpty(host)) {
                Future<GrsResponse> submit = executorService.submit(new BaseRequestTask(host, i, this, this.c, value, this.baseInfo, grsParams).createRequest());
                this.f.add(submit);
                try {
                    grsResponse = submit.get(this.m, TimeUnit.SECONDS);
                    // A response that is not a success does not stop the loop; only a success, a
                    // cancellation (onComplete cancels losers) or an interrupt does.
                    if (grsResponse != null && grsResponse.isSuccess()) {
                        Logger.i(TAG, StringDecoder._se_v1("").intern());
                        done = true;
                    }
                } catch (CancellationException e) {
                    Logger.i(TAG, StringDecoder._se_v1("").intern());
                    done = true;
                } catch (ExecutionException e) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                } catch (InterruptedException e) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                    done = true;
                } catch (TimeoutException e) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern());
                }
            }
            if (done) {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
                break;
            }
        }
        return b(grsResponse);
    }

    // Waits for the remaining submitted queries until one of them succeeds.
    private GrsResponse b(GrsResponse grsResponse) {
        GrsResponse result = grsResponse;
        int size = this.f.size();
        // Futures are awaited in submission order for up to 40 s each, stopping at the first
        // success. If none succeeds, the result is the last value a get returned, or the first
        // pass's response if no get returned.
        for (int i = 0; i < size && (result == null || !result.isSuccess()); i++) {
            try {
                result = this.f.get(i).get(40000L, TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                Logger.i(TAG, StringDecoder._se_v1("").intern());
            } catch (TimeoutException e) {
                Logger.w(TAG, StringDecoder._se_v1("").intern());
                if (!this.f.get(i).isCancelled()) {
                    this.f.get(i).cancel(true);
                }
            } catch (ExecutionException e) {
                Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            } catch (InterruptedException e) {
                Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            }
        }
        return result;
    }

    private GrsResponse b(ExecutorService executorService, String value, GrsParams grsParams) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        GrsResponse queryFirstSuccess = a(executorService, this.j, value, grsParams);
        // A null response maps to 0, so it never triggers the app-name retry.
        int code = queryFirstSuccess == null ? 0 : queryFirstSuccess.getHttpStatus();
        String tag = TAG;
        Logger.v(tag, StringDecoder._se_v1("").intern(), Integer.valueOf(code));
        // A rejected first pass is retried with the hosts built from the app name.
        if (code == 404 || code == 401) {
            // With no app name from either the local route config or the base info, this returns
            // null before anything is reported.
            if (TextUtils.isEmpty(c()) && TextUtils.isEmpty(this.baseInfo.getAppName())) {
                Logger.i(tag, StringDecoder._se_v1("").intern());
                return null;
            }
            // Clearing f makes b() wait only on the second pass's futures.
            this.f.clear();
            Logger.i(tag, StringDecoder._se_v1("").intern());
            queryFirstSuccess = a(executorService, this.i, value, grsParams);
        }
        // The copy gives the reporter a snapshot while request threads may still append to g; the
        // elapsed time covers both passes.
        RequestReporter.report(new ArrayList<GrsResponse>(this.g), SystemClock.elapsedRealtime() - elapsedRealtime, this.apiNames, this.c);
        return queryFirstSuccess;
    }

    public GrsServerQuery(GrsReportInfo reportInfo, GrsCallback callback) {
        this.l = reportInfo;
        this.baseInfo = this.l.getBaseInfo();
        this.c = this.l.getContext();
        this.callback = callback;
        // Host lists are built eagerly; if no config loads they stay empty, and a query then
        // yields null.
        b();
    }

    private void b() {
        // The config is stored before the URL checks, so its timeout applies even when no host is
        // accepted.
        CacheConfig loadConfig = GrsCacheLoader.loadConfig(this.c);
        if (loadConfig == null) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return;
        }
        a(loadConfig);
        List<String> urls = loadConfig.getServerUrls();
        if (!(urls == null || urls.size() <= 0)) {
            // More than 10 server URLs throws IllegalArgumentException out of the constructor, and
            // a null or empty list only logs.
            if (urls.size() <= 10) {
                String appNameFormat = loadConfig.getAppNameFormat();
                String suffix = loadConfig.getQueryPath();
                if (urls.size() > 0) {
                    for (String host : urls) {
                        // URLs without the required prefix are skipped, so neither list gets an
                        // entry for them, and i and j stay index-aligned with each other.
                        if (!host.startsWith(StringDecoder._se_v1("").intern())) {
                            Logger.w(TAG, StringDecoder._se_v1("").intern());
                        } else {
                            StringBuilder sb = new StringBuilder();
                            sb.append(host);
                            // The name from the local route config takes precedence over the base
                            // info's app name when filling the format.
                            sb.append(String.format(Locale.ROOT, appNameFormat, TextUtils.isEmpty(c()) ? this.baseInfo.getAppName() : c()));
                            // The app-name URL passes a fixed service value here, where the
                            // query-path URL below passes the local route name.
                            String grsReqParamJoint = this.baseInfo.getGrsReqParamJoint(false, false, StringDecoder._se_v1("").intern(), this.c);
                            String separator = StringDecoder._se_v1("").intern();
                            if (!TextUtils.isEmpty(grsReqParamJoint)) {
                                sb.append(separator);
                                sb.append(grsReqParamJoint);
                            }
                            this.i.add(sb.toString());
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(host);
                            sb2.append(suffix);
                            String grsReqParamJoint2 = this.baseInfo.getGrsReqParamJoint(false, false, c(), this.c);
                            if (!TextUtils.isEmpty(grsReqParamJoint2)) {
                                sb2.append(separator);
                                sb2.append(grsReqParamJoint2);
                            }
                            this.j.add(sb2.toString());
                        }
                    }
                }
                String tag = TAG;
                Logger.v(tag, StringDecoder._se_v1("").intern(), this.i, this.j);
                return;
            }
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        Logger.v(TAG, StringDecoder._se_v1("").intern());
    }

    /**
     * Looks up the route config stored for this package and base info on every call and returns
     * its name, or an empty string when the store or the config is absent.
     */
    private String c() {
        RouteConfig localConfig;
        GrsInfoStore load = GrsInfoStore.getInstance(this.c.getPackageName(), this.baseInfo);
        if (load != null) {
            localConfig = load.a();
        } else {
            localConfig = null;
        }
        String appName;
        if (localConfig != null) {
            appName = localConfig.getName();
            Logger.v(TAG, StringDecoder._se_v1("").intern(), appName);
        } else {
            appName = "";
        }
        return appName;
    }

    public CacheConfig a() {
        return this.k;
    }

    /**
     * The null check never triggers here, because both lists are created at construction.
     */
    public GrsResponse a(ExecutorService executorService, String value, GrsParams grsParams) {
        int timeout;
        if (this.i == null || this.j == null) {
            return null;
        }
        try {
            CacheConfig cacheConfig = a();
            if (cacheConfig != null) {
                // The whole two-pass query is bounded by the config's timeout seconds, or 10 s
                // without a config. Any failure, including a timeout, is logged and yields null.
                timeout = cacheConfig.getTimeoutSeconds();
                return executorService.submit(new ServerQueryCall(this, executorService, value, grsParams)).get(timeout, TimeUnit.SECONDS);
            }
            timeout = 10;
            return executorService.submit(new ServerQueryCall(this, executorService, value, grsParams)).get(timeout, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            Logger.i(TAG, StringDecoder._se_v1("").intern());
        } catch (ExecutionException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
        } catch (InterruptedException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
        } catch (TimeoutException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
        }
        return null;
    }

    public void a(CacheConfig cacheConfig) {
        this.k = cacheConfig;
    }

    @Override
    public synchronized void onComplete(GrsResponse grsResponse) {
        this.g.add(grsResponse);
        GrsResponse current = this.e;
        // Once a success is recorded, later responses are only collected into g.
        if (current != null) {
            if (current.isSuccess()) {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
                return;
            }
        }
        if (grsResponse.isServiceUnavailable()) {
            Logger.i(TAG, StringDecoder._se_v1("").intern());
            // A service-unavailable response records, under the base info's parameter key, the
            // server-given duration together with the current elapsed realtime, so the entry's age
            // can be measured against that duration.
            ExpiringCache.putEntry(this.baseInfo.getGrsParasKey(false, true, this.c), new ExpiringCache.Entry(grsResponse.getDuration(), SystemClock.elapsedRealtime()));
        } else if (!grsResponse.isSuccess()) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
        } else {
            // The first success is kept and saved through the callback exactly once, because later
            // calls return at the success check above.
            this.e = grsResponse;
            this.callback.saveResponse(this.baseInfo, grsResponse, this.c, this.l);
            // Cancel the queries still running against other hosts.
            for (int i = 0; i < this.f.size(); i++) {
                // Both list entries at the future's index are compared with the winning server,
                // because the current pass may be running either list; only futures for other
                // hosts that are not already cancelled get cancelled.
                if (!this.i.get(i).equals(grsResponse.getServer()) && !this.j.get(i).equals(grsResponse.getServer()) && !this.f.get(i).isCancelled()) {
                    Logger.i(TAG, StringDecoder._se_v1("").intern());
                    this.f.get(i).cancel(true);
                }
            }
        }
    }
}
