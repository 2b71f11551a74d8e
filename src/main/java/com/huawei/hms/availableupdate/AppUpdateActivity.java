package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;

import java.io.File;

/**
 * The update flow of the HMS download helper: one at a time, asks the user, downloads the package
 * off the main thread and hands it to the installer through {@link UpdateProvider}.
 */
public class AppUpdateActivity extends Activity implements DownloadCallback, AbstractDialog.Callback {
    public static final String EXTRA_PACKAGE = "packageName";

    public static final String EXTRA_URL = "url";

    public static final String EXTRA_SIZE = "size";

    public static final String EXTRA_HASH = "hash";

    private static final String TAG = "AppUpdateActivity";

    private DownloadService service;

    private DownloadRequest request;

    /** Starts the flow when an update event (message 101) brings the package to download. */
    public static UpdateEventReceiver registerEvents(final Context context) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                HMSLog.i(TAG, "update event " + msg.what);
                if (msg.what == 101) {
                    Intent intent = new Intent(context, AppUpdateActivity.class);
                    intent.putExtras((Bundle) msg.obj);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        };
        UpdateEventReceiver receiver = new UpdateEventReceiver(handler);
        IntentFilter filter = new IntentFilter(StringDecoder._se_v1("").intern());
        filter.addAction(StringDecoder._se_v1("").intern());
        filter.addAction(StringDecoder._se_v1("").intern());
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ActivityHolder.INSTANCE.register(this)) {
            return;
        }
        Intent intent = getIntent();
        request = new DownloadRequest(intent.getStringExtra(EXTRA_PACKAGE), intent.getStringExtra(EXTRA_URL),
            intent.getIntExtra(EXTRA_SIZE, 0), intent.getStringExtra(EXTRA_HASH));
        UpdatePromptDialog dialog = new UpdatePromptDialog();
        dialog.setMessage(request.packageName);
        dialog.show(this, this);
    }

    @Override
    public void onDoWork(AbstractDialog dialog) {
        service = new ThreadSafeUpdateCallback(new DefaultDownloadService(this));
        service.download(this, request);
    }

    @Override
    public void onCancel(AbstractDialog dialog) {
        finish();
    }

    @Override
    public void onDownloadPackage(int status, int downloaded, int total, File file) {
        if (status == 2100) {
            return;
        }
        HMSLog.i(TAG, ResultMessages.messageFor(status));
        if (status == 2000) {
            Uri uri = UpdateProvider.getUriForFile(this, getPackageName() + ".hms.update.provider", file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        }
        finish();
    }

    @Override
    public void onResult(int resultCode, DownloadRequest request) {
        HMSLog.i(TAG, ResultMessages.messageFor(resultCode));
    }

    @Override
    protected void onDestroy() {
        if (service != null) {
            service.cancel();
        }
        ActivityHolder.INSTANCE.unregister(this);
        super.onDestroy();
    }
}
