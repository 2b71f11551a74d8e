/*
 * Uploads a byte payload over HTTP as a JSON body. buildPayload wraps the CheckUtil-encoded data
 * with a retry count and PushConfig.biUploadId, and onSuccess checks one result field of the JSON
 * reply. On an accepted reply it sets success and clears the CacheFileManager store when
 * retryCount is 10. If saveToDb is set, it also updates a database row and queues
 * LastUploadSaveTask with a fresh upload time.
 */
package com.igexin.push.core.net;

import android.content.ContentValues;

import apkmanager.stringen.v1.H7520b0b0;

import com.igexin.base.codec.CheckUtil;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.check.CacheFileManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.MessageDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.config.ConfigStore;
import com.igexin.push.core.config.LastUploadSaveTask;
import com.igexin.push.net.http.AsyncHttpTask;

import org.json.JSONObject;

public final class BiUploadTask extends AsyncHttpTask {
    public static final String EMPTY = "";
    public boolean success;
    /**
     * Only the public constructor assigns this; the private one leaves it at 0, although its own
     * count still goes into the payload.
     */
    private int retryCount;
    private boolean saveToDb;

    public BiUploadTask(String url, byte[] data) {
        super(url);
        saveToDb = false;
        retryCount = 10;
        // The payload is built once, at construction, into the inherited body field.
        buildPayload(data, 10);
    }

    private BiUploadTask(byte[] data, int retryCount) {
        super(SDKUrlConfig.getBiUploadServiceUrl());
        buildPayload(data, retryCount);
    }

    /**
     * On any exception body stays unset and the error is swallowed.
     */
    private void buildPayload(byte[] data, int retryCount) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
            payload.put(H7520b0b0._se_v1("").intern(), String.valueOf(retryCount));
            payload.put(H7520b0b0._se_v1("").intern(), PushConfig.biUploadId);
            // The encoded bytes are turned into text with a named charset before going into the
            // JSON.
            payload.put(H7520b0b0._se_v1("").intern(), new String(CheckUtil.encode(data), H7520b0b0._se_v1("").intern()));

            // getBytes without an argument uses the platform default charset.
            body = payload.toString().getBytes();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onSuccess(byte[] data) {
        try {
            String response = new String(data);
            JSONObject json = new JSONObject(response);
            String resultKey = H7520b0b0._se_v1("").intern();
            // A reply without the field, or with any other value, leaves success false and changes
            // nothing.
            if (json.has(resultKey)) {
                String result = json.getString(resultKey);
                if (H7520b0b0._se_v1("").intern().equals(result)) {
                    success = true;
                    if (retryCount == 10) {
                        CacheFileManager.clearStore();
                    }

                    if (saveToDb) {
                        ContentValues values = new ContentValues();
                        String targetKey = H7520b0b0._se_v1("").intern();
                        values.put(targetKey, H7520b0b0._se_v1("").intern());
                        // Updates rows through the dispatcher's dbExecutor, using the same key as
                        // both the column set and the where column.
                        MessageDispatcher.Holder.getInstance().dbExecutor.update(H7520b0b0._se_v1("").intern(), values, new String[]{targetKey}, new String[]{H7520b0b0._se_v1("").intern()});

                        ConfigStore configStore = ConfigStore.getInstance();
                        long nextResettime = System.currentTimeMillis();
                        // The time is rewritten and saved only when it differs from the stored
                        // value.
                        if (PushConfig.lastUploadTime != nextResettime) {
                            PushConfig.lastUploadTime = nextResettime;
                            TaskExecutor.getInstance().execute(new LastUploadSaveTask(configStore), false, true);
                        }
                    }
                }
            }

        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, checked ones such as JSONException
            // included, so the caller sees its real type.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final int getActionId() {
        return 0;
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, which lets a checked exception escape without a
        // throws clause; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
