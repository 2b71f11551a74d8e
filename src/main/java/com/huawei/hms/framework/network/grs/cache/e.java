package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.a;
import com.huawei.hms.framework.network.grs.parser.b;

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

public class e implements a_2 {
    private static final String a_4 = "";
    private com.huawei.hms.framework.network.grs.c.b.d k;
    private a d_3;
    private Context c;
    private GrsBaseInfo b_3;
    private com.huawei.hms.framework.network.grs.c.b.c l;
    private ArrayList<Future<f>> f = new ArrayList<>();
    private ArrayList<f> g = new ArrayList<>();
    private JSONArray h_3 = new JSONArray();
    private ArrayList<String> i = new ArrayList<>();
    private ArrayList<String> j = new ArrayList<>();
    private long m = 1;
    private f e;

    // Gives the query callable access to the host queries of this task.
    public static f a(e task, ExecutorService executorService, String value, com.huawei.hms.framework.network.grs.a.c grsParams) {
        return task.b(executorService, value, grsParams);
    }

    // Queries the hosts one after another and stops at the first successful, cancelled or interrupted attempt.
    private f a(ExecutorService executorService, ArrayList<String> hosts, String value, com.huawei.hms.framework.network.grs.a.c grsParams) {
        f grsResponse = null;
        for (int i = 0; i < hosts.size(); i++) {
            String host = hosts.get(i);
            boolean done = false;
            if (!TextUtils.isEmpty(host)) {
                Future<f> submit = executorService.submit(new b_2(host, i, this, this.c, value, this.b_3, grsParams).g());
                this.f.add(submit);
                try {
                    grsResponse = submit.get(this.m, TimeUnit.SECONDS);
                    if (grsResponse != null && grsResponse.m()) {
                        Logger.i(a_4, StringDecoder._se_v1("").intern());
                        done = true;
                    }
                } catch (CancellationException e) {
                    Logger.i(a_4, StringDecoder._se_v1("").intern());
                    done = true;
                } catch (ExecutionException e) {
                    Logger.w(a_4, StringDecoder._se_v1("").intern(), e);
                } catch (InterruptedException e) {
                    Logger.w(a_4, StringDecoder._se_v1("").intern(), e);
                    done = true;
                } catch (TimeoutException e) {
                    Logger.w(a_4, StringDecoder._se_v1("").intern());
                }
            }
            if (done) {
                Logger.v(a_4, StringDecoder._se_v1("").intern());
                break;
            }
        }
        return b(grsResponse);
    }

    // Waits for the remaining submitted queries until one of them succeeds.
    private f b(f grsResponse) {
        f result = grsResponse;
        int size = this.f.size();
        for (int i = 0; i < size && (result == null || !result.m()); i++) {
            try {
                result = this.f.get(i).get(40000L, TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                Logger.i(a_4, StringDecoder._se_v1("").intern());
            } catch (TimeoutException e) {
                Logger.w(a_4, StringDecoder._se_v1("").intern());
                if (!this.f.get(i).isCancelled()) {
                    this.f.get(i).cancel(true);
                }
            } catch (ExecutionException e) {
                Logger.w(a_4, StringDecoder._se_v1("").intern(), e);
            } catch (InterruptedException e) {
                Logger.w(a_4, StringDecoder._se_v1("").intern(), e);
            }
        }
        return result;
    }

    private f b(ExecutorService executorService, String value, com.huawei.hms.framework.network.grs.a.c grsParams) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        f queryFirstSuccess = a(executorService, this.j, value, grsParams);
        int code = queryFirstSuccess == null ? 0 : queryFirstSuccess.b();
        String tag = a_4;
        Logger.v(tag, StringDecoder._se_v1("").intern(), Integer.valueOf(code));
        // A rejected first pass is retried with the hosts built from the app name.
        if (code == 404 || code == 401) {
            if (TextUtils.isEmpty(c()) && TextUtils.isEmpty(this.b_3.getAppName())) {
                Logger.i(tag, StringDecoder._se_v1("").intern());
                return null;
            }
            this.f.clear();
            Logger.i(tag, StringDecoder._se_v1("").intern());
            queryFirstSuccess = a(executorService, this.i, value, grsParams);
        }
        h.a(new ArrayList<f>(this.g), SystemClock.elapsedRealtime() - elapsedRealtime, this.h_3, this.c);
        return queryFirstSuccess;
    }

    public e(com.huawei.hms.framework.network.grs.c.b.c reportInfo, a callback) {
        this.l = reportInfo;
        this.b_3 = this.l.b();
        this.c = this.l.a();
        this.d_3 = callback;
        b();
    }

    private void b() {
        com.huawei.hms.framework.network.grs.c.b.d loadConfig = com.huawei.hms.framework.network.grs.c.a.a.a(this.c);
        if (loadConfig == null) {
            Logger.w(a_4, StringDecoder._se_v1("").intern());
            return;
        }
        a(loadConfig);
        List<String> urls = loadConfig.a();
        if (!(urls == null || urls.size() <= 0)) {
            if (urls.size() <= 10) {
                String appNameFormat = loadConfig.c();
                String suffix = loadConfig.b();
                if (urls.size() > 0) {
                    for (String host : urls) {
                        if (!host.startsWith(StringDecoder._se_v1("").intern())) {
                            Logger.w(a_4, StringDecoder._se_v1("").intern());
                        } else {
                            StringBuilder sb = new StringBuilder();
                            sb.append(host);
                            sb.append(String.format(Locale.ROOT, appNameFormat, TextUtils.isEmpty(c()) ? this.b_3.getAppName() : c()));
                            String grsReqParamJoint = this.b_3.getGrsReqParamJoint(false, false, StringDecoder._se_v1("").intern(), this.c);
                            String separator = StringDecoder._se_v1("").intern();
                            if (!TextUtils.isEmpty(grsReqParamJoint)) {
                                sb.append(separator);
                                sb.append(grsReqParamJoint);
                            }
                            this.i.add(sb.toString());
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(host);
                            sb2.append(suffix);
                            String grsReqParamJoint2 = this.b_3.getGrsReqParamJoint(false, false, c(), this.c);
                            if (!TextUtils.isEmpty(grsReqParamJoint2)) {
                                sb2.append(separator);
                                sb2.append(grsReqParamJoint2);
                            }
                            this.j.add(sb2.toString());
                        }
                    }
                }
                String tag = a_4;
                Logger.v(tag, StringDecoder._se_v1("").intern(), this.i, this.j);
                return;
            }
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        Logger.v(a_4, StringDecoder._se_v1("").intern());
    }

    private String c() {
        com.huawei.hms.framework.network.grs.local.model.a localConfig;
        b load = b.a(this.c.getPackageName(), this.b_3);
        if (load != null) {
            localConfig = load.a();
        } else {
            localConfig = null;
        }
        String appName;
        if (localConfig != null) {
            appName = localConfig.b();
            Logger.v(a_4, StringDecoder._se_v1("").intern(), appName);
        } else {
            appName = "";
        }
        return appName;
    }

    public com.huawei.hms.framework.network.grs.c.b.d a() {
        return this.k;
    }

    public f a(ExecutorService executorService, String value, com.huawei.hms.framework.network.grs.a.c grsParams) {
        int timeout;
        if (this.i == null || this.j == null) {
            return null;
        }
        try {
            com.huawei.hms.framework.network.grs.c.b.d cacheConfig = a();
            if (cacheConfig != null) {
                timeout = cacheConfig.d();
                return (f) executorService.submit(new d(this, executorService, value, grsParams)).get(timeout, TimeUnit.SECONDS);
            }
            timeout = 10;
            return (f) executorService.submit(new d(this, executorService, value, grsParams)).get(timeout, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            Logger.i(a_4, StringDecoder._se_v1("").intern());
        } catch (ExecutionException e) {
            Logger.w(a_4, StringDecoder._se_v1("").intern(), e);
        } catch (InterruptedException e) {
            Logger.w(a_4, StringDecoder._se_v1("").intern(), e);
        } catch (TimeoutException e) {
            Logger.w(a_4, StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            Logger.w(a_4, StringDecoder._se_v1("").intern(), e);
        }
        return null;
    }

    public void a(com.huawei.hms.framework.network.grs.c.b.d cacheConfig) {
        this.k = cacheConfig;
    }

    @Override
    public synchronized void a(f grsResponse) {
        this.g.add(grsResponse);
        f current = this.e;
        if (current != null) {
            if (current.m()) {
                Logger.v(a_4, StringDecoder._se_v1("").intern());
                return;
            }
        }
        if (grsResponse.l()) {
            Logger.i(a_4, StringDecoder._se_v1("").intern());
            com.huawei.hms.framework.network.grs.d.d.a(this.b_3.getGrsParasKey(false, true, this.c), new com.huawei.hms.framework.network.grs.d.d.a(grsResponse.j(), SystemClock.elapsedRealtime()));
        } else if (!grsResponse.m()) {
            Logger.v(a_4, StringDecoder._se_v1("").intern());
        } else {
            this.e = grsResponse;
            this.d_3.a(this.b_3, grsResponse, this.c, this.l);
            // Cancel the queries still running against other hosts.
            for (int i = 0; i < this.f.size(); i++) {
                if (!this.i.get(i).equals(grsResponse.k()) && !this.j.get(i).equals(grsResponse.k()) && !this.f.get(i).isCancelled()) {
                    Logger.i(a_4, StringDecoder._se_v1("").intern());
                    this.f.get(i).cancel(true);
                }
            }
        }
    }
}
