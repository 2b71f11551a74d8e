/*
 * Turns the outcome of the picture download started by NotificationShowTask into statistics. On
 * success it reads the push service version and either only logs it or reports event 6 with a
 * parameter map. The map holds the command sequence, the value AppInfoUtils.getAppInfo returns for
 * the app's package when that is non-empty, and several fixed entries. On failure it reports event
 * 2122 with the sequence and the same app info. Both methods reach the context and the command
 * through the task field, so the task must carry a handler and a command.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.util.Logger;
import com.vivo.push.util.StatisticsUtil;
import com.vivo.push.util.AppInfoUtils;

import java.util.HashMap;

final class ImageCallbackAdapter implements NotificationHandler.DownloadCallback {
    public final NotificationShowTask task;

    public ImageCallbackAdapter(NotificationShowTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess() {
        long version = (PushClient.getInstance().getServiceVersion());
        // older service versions only log instead of reporting
        if (version < 1400 && version != 1340) {
            String prefix = StringDecoder._se_v1("").intern();
            String logMsg = prefix + version;
            Logger.info(StringDecoder._se_v1("").intern(), logMsg);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            String sequence = String.valueOf(task.command.getSequence());
            params.put(StringDecoder._se_v1("").intern(), sequence);
            String packageName = AppInfoUtils.getAppInfo(task.handler.context, ImageCallbackAdapter.
                    this.task.handler.context.getPackageName());
            // The app info entry is added only for a non-null, non-empty string, so the reported
            // map may lack that key.
            if (!TextUtils.isEmpty(packageName)) {
                params.put(StringDecoder._se_v1("").intern(), packageName);
            }
            String firstKey = StringDecoder._se_v1("").intern();
            params.put(firstKey, StringDecoder._se_v1("").intern());
            String secondKey = StringDecoder._se_v1("").intern();
            params.put(secondKey, StringDecoder._se_v1("").intern());
            StatisticsUtil.reportEvent(6L, params);
        }
    }

    @Override
    public final void onFailure() {
        // Unlike onSuccess, failure is reported whatever the service version is.
        HashMap<String, String> params = new HashMap<String, String>();
        String sequence = String.valueOf(task.command.getSequence());
        String sequenceKey = StringDecoder._se_v1("").intern();
        params.put(sequenceKey, sequence);
        String packageName = AppInfoUtils.getAppInfo(task.handler.context, task.handler.context.getPackageName());
        if (!TextUtils.isEmpty(packageName)) {
            String packageKey = StringDecoder._se_v1("").intern();
            params.put(packageKey, packageName);
        }
        StatisticsUtil.reportEvent(2122L, params);
    }
}
