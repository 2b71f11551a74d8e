/*
 * Queries a content provider URI on an AsyncTask background thread and reads one column of the
 * first row as a signature. On a read it passes the value to OtaUpdateManager, then stores the
 * current time and the value in SettingsStore, both under the cache key. It returns the value or
 * null, and any failure is only logged.
 */
package com.huawei.updatesdk.serveraddress;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.core.storage.SettingsStore;
import com.huawei.updatesdk.framework.app.context.ContextHolder;
import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.framework.base.log.core.impl.ErrorLogger;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

public class UriSignatureTask extends AsyncTask<Void, Void, String> {
    private String uriString;
    /**
     * Keys both the stored timestamp and the stored signature.
     */
    private String cacheKey;

    public UriSignatureTask(String source, String key) {
        this.uriString = source;
        this.cacheKey = key;
    }

    @Override
    public String doInBackground(Void... params) {
        String tag = StringDecoder.decode("").intern();
        String logTag = StringDecoder.decode("").intern();
        // A null or empty URI returns null without any query.
        if (TextUtils.isEmpty(this.uriString)) {
            return null;
        }
        Uri uri = Uri.parse(this.uriString);
        String signature = null;
        Cursor cursor = null;
        try {
            cursor = ContextHolder.getInstance().getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // A null column value is still passed on and stored as is.
                    signature = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("").intern()));
                    OtaUpdateManager.getInstance().setSignature(signature);
                    // Recorded in milliseconds since the epoch, at the moment of the successful
                    // read.
                    SettingsStore.getInstance().setUpdateTime(this.cacheKey, System.currentTimeMillis());
                    SettingsStore.getInstance().setSignature(this.cacheKey, signature);
                } else {
                    UpdateLog.warn(logTag, StringDecoder.decode("").intern());
                }
            } else {
                UpdateLog.warn(logTag, StringDecoder.decode("").intern());
            }
        } catch (Exception e) {
            UpdateLog.warn(logTag, StringDecoder.decode("").intern() + e.toString());
        } finally {
            // Closing in finally releases the cursor on every path. A failed close is logged, not
            // rethrown, so the result survives.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    ErrorLogger.error(logTag, tag);
                }
            }
        }
        return signature;
    }
}
