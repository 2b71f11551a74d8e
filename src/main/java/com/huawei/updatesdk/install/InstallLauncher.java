/*
 * Opens the package installer screen for a downloaded file and reports install progress to
 * StateNotifier as intents that carry a status and a result code. Each launch first reports status
 * 3 with result 1. It then either hands the file path and the installer package to
 * PackageInstallerActivity or reports status 4 with a negative code.
 */
package com.huawei.updatesdk.install;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.notify.StateNotifier;
import com.huawei.updatesdk.intent.SecureIntent;
import com.huawei.updatesdk.framework.base.log.core.impl.ErrorLogger;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

public class InstallLauncher {
    public static void reportStatus(int status, int resultCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder._se_v1("").intern(), status);
        bundle.putInt(StringDecoder._se_v1("").intern(), resultCode);
        intent.putExtras(bundle);
        StateNotifier.getInstance().notifyInstallStatus(SecureIntent.wrap(intent));
    }

    public static void launchInstaller(Context context, String filePath, String installerPkg) {
        String TAG = StringDecoder._se_v1("").intern();
        reportStatus(3, 1);
        File file = new File(filePath);
        // Only an existing, regular, non-empty file is launched. A missing or zero-length file is
        // logged and reported as status 4 with -10003.
        if (file.exists() && file.isFile() && file.length() > 0) {
            Intent intent = new Intent(context, PackageInstallerActivity.class);
            intent.putExtra(StringDecoder._se_v1("").intern(), filePath);
            intent.putExtra(StringDecoder._se_v1("").intern(), installerPkg);
            // An activity started from a non-Activity context needs a new task, so the flags are
            // set only in that case.
            if (!(context instanceof Activity)) {
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_MULTIPLE_TASK
                intent.setFlags(402653184);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no activity can handle the intent, the failure is reported as status 4 with
                // -10002 and then logged.
                reportStatus(4, -10002);
                ErrorLogger.error(TAG, StringDecoder._se_v1("").intern(), e);
            }
        } else {
            ErrorLogger.info(TAG, StringDecoder._se_v1("").intern() + filePath);
            reportStatus(4, -10003);
        }
    }
}
