package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.install.InstallLauncher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the downloaded APK through a PackageInstaller session and reports the installer's
 * answer as status 4 with the installer's status code.
 */
public class PackageInstallerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra(PackageInstaller.EXTRA_STATUS)) {
            onInstallerResult(intent);
            return;
        }
        String filePath = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String packageName = intent.getStringExtra(StringDecoder._se_v1("").intern());
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            InstallLauncher.reportStatus(4, -10003);
            finish();
            return;
        }
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params =
            new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(packageName);
        int sessionId = -1;
        try {
            sessionId = installer.createSession(params);
            try (PackageInstaller.Session session = installer.openSession(sessionId);
                InputStream in = new FileInputStream(file);
                OutputStream out = session.openWrite(file.getName(), 0, file.length())) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                session.fsync(out);
                out.close();
                Intent callback = new Intent(this, PackageInstallerActivity.class);
                PendingIntent pending = PendingIntent.getActivity(this, sessionId, callback,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                session.commit(pending.getIntentSender());
            }
        } catch (IOException | RuntimeException e) {
            if (sessionId != -1) {
                installer.abandonSession(sessionId);
            }
            InstallLauncher.reportStatus(4, -10002);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onInstallerResult(intent);
    }

    private void onInstallerResult(Intent intent) {
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) {
                startActivity(confirm);
                return;
            }
        }
        InstallLauncher.reportStatus(4, status);
        finish();
    }
}
