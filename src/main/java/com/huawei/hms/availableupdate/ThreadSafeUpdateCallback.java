/*
 * Wraps another DownloadService so that downloads run off the caller's thread and their callbacks
 * come back on the main thread. download queues the delegate's download on one static
 * single-thread executor. It also hands the delegate a callback wrapper that reposts each event to
 * the main Looper. cancel goes straight to the delegate on the caller's thread, not through the
 * executor.
 */
package com.huawei.hms.availableupdate;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadSafeUpdateCallback implements DownloadService {

    /**
     * Static, so every instance shares one worker thread: downloads run one at a time in
     * submission order, and a long one delays those queued behind it.
     */
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public final DownloadService delegate;

    public ThreadSafeUpdateCallback(DownloadService delegate) {
        Checker.checkNonNull(delegate, StringDecoder._se_v1("").intern());
        this.delegate = delegate;
    }

    public static DownloadService getDelegate(ThreadSafeUpdateCallback service) {
        return service.delegate;
    }

    public static DownloadCallback wrap(final DownloadCallback callback) {
        return wrapOnMainThread(callback);
    }

    public static DownloadCallback wrapOnMainThread(final DownloadCallback callback) {
        return new DownloadCallback() {
            @Override
            public void onDownloadPackage(final int type, final int progress, final int max, final File file) {
                // A new Handler on the main Looper is built for each event. Posts from one thread
                // run in the order they were made, so progress events and the final result keep
                // their order.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadPackage(type, progress, max, file);
                    }
                });
            }

            @Override
            public void onResult(final int resultCode, final DownloadRequest request) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(resultCode, request);
                    }
                });
            }
        };
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public void download(final DownloadCallback callback, final DownloadRequest request) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                getDelegate(ThreadSafeUpdateCallback.this).download(wrap(callback), request);
            }
        });
    }
}
