/*
 * Pairs one AddressRecord with a callback and runs TCP connect probes for it on a static thread
 * pool shared by every probe. The pool is created lazily with 0 core threads, at most 12 threads,
 * a 60-second idle keep-alive and a direct hand-off queue; the Future of the submitted
 * ProbeConnectTask is kept so cancelProbe can interrupt it. Listener changes and the task's result
 * callbacks both synchronize on XfrCallback.class. As a result, once detach returns, a running
 * probe finds no listener and makes no callback.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.config.SDKUrlConfig;

import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ConnectionProbe {
    private final static String EMPTY = "";

    private static final long keepAliveSeconds = 60L;

    public XfrCallback listener;

    public AddressRecord record;

    public boolean active;

    public Future<AddressRecord> probeTask;

    /**
     * A SynchronousQueue with a 12-thread cap means a thirteenth concurrent submit is rejected
     * with RejectedExecutionException, not queued.
     */
    public static ThreadPoolExecutor probePool;

    /**
     * Logs the endpoint and then cancels any running probe; the first describe() result is
     * discarded.
     */
    public final void reportStatus() {
        describe();
        StringBuilder log = new StringBuilder(StringDecoder._se_v1("").intern());
        log.append(describe());
        log.append(StringDecoder._se_v1("").intern());
        DebugLog.log(log.toString());
        cancelProbe();
    }

    public final void setListener(XfrCallback listener) {
        synchronized (XfrCallback.class) {
            this.listener = listener;
        }
    }

    public final void detach() {
        setListener(null);
        cancelProbe();
    }

    public final String describe() {
        return record.getHostName() + StringDecoder._se_v1("").intern() + record.ip;
    }

    /**
     * Submits only when a listener is set, checked under the same lock the task uses for its
     * callbacks; submitProbe skips both the check and the lock.
     */
    private void startProbe() {
        synchronized (XfrCallback.class) {
            if (listener != null) {
                if (probePool == null) {
                    probePool = new ThreadPoolExecutor(0,
                            12,
                            keepAliveSeconds,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>());
                }
                probeTask = probePool.submit(new ProbeConnectTask(this));
            }
        }
    }

    private void submitProbe() {
        if (probePool == null) {
            probePool = new ThreadPoolExecutor(0,
                    12,
                    keepAliveSeconds,
                    TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }
        probeTask = probePool.submit(new ProbeConnectTask(this));
    }

    /**
     * Cancels only a task that is still pending; a finished or already cancelled Future stays in
     * probeTask. cancel(true) interrupts the worker, which checks for this before connecting and
     * before reporting success.
     */
    private void cancelProbe() {
        try {
            if (probeTask != null && !probeTask.isCancelled() && !probeTask.isDone()) {
                probeTask.cancel(true);
                probeTask = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Drops the shared pool only when SDKUrlConfig lists exactly one address, so the next probe
     * submission creates a new pool.
     */
    private static void shutdownPool() {
        if (SDKUrlConfig.getXfrAddress().length == 1) {
            try {
                if (probePool != null) {
                    probePool.shutdownNow();
                    probePool = null;
                }
            } catch (Throwable ignored) {
            }
        }
    }

    private static ThreadPoolExecutor pool() {
        return probePool;
    }

    private static XfrCallback listenerOf(ConnectionProbe probe) {
        return probe.listener;
    }

    private void setRecord(AddressRecord record) {
        this.record = record;
    }

    private static String describeOf(ConnectionProbe probe) {
        return probe.describe();
    }

    private static AddressRecord recordOf(ConnectionProbe probe) {
        return probe.record;
    }

    private AddressRecord currentRecord() {
        return record;
    }

    private void setActive(boolean active) {
        this.active = active;
    }

    private static boolean isActiveOf(ConnectionProbe probe) {
        return probe.active;
    }
}
