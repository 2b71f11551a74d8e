/*
 * Downloads an image, decodes it to a Bitmap and writes it as a PNG under PushConfig.imageDir. The
 * file path is then stored in the PushAction bean: in pushId for banner type 2 and in traceId for
 * icon type 8. The callback gets onSuccess with the bean, or onFailure when the body cannot be
 * decoded or an exception occurs.
 */
package com.igexin.push.core.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.H7520b0b0;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.bean.PushAction;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.net.http.AsyncHttpTask;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageDownloadTask extends AsyncHttpTask {
    private static final String EMPTY = "";
    private String tag;
    private int type;
    private BaseActionBean bean;
    private ThreadSafeUpdateCallback callback;
    private String fileName;

    public static final int TYPE_BANNER = 2;

    public static final int ACTION_ID = 65557;
    public static final int TYPE_ICON = 8;

    public ImageDownloadTask(String url, String fileName, String tag, BaseActionBean bean, int type, ThreadSafeUpdateCallback callback) {
        super(url);
        this.bean = bean;
        this.tag = tag;
        this.type = type;
        this.callback = callback;
        this.fileName = fileName;
        enabled = false;
    }

    @Override
    public final int getActionId() {
        return ACTION_ID;
    }

    /**
     * Casts bean to PushAction, so another BaseActionBean with type 2 or 8 throws
     * ClassCastException. onSuccess catches it and reports a failure, though the file is already
     * written. Other types store nothing.
     */
    private void setResultPath(String path) {
        switch (type) {
            case TYPE_BANNER:
                ((PushAction) bean).pushId = path;
                break;

            case TYPE_ICON:
                ((PushAction) bean).traceId = path;
                break;
        }
    }

    /**
     * The mkdirs result is ignored; if creation fails, the FileOutputStream below throws and the
     * error path runs.
     */
    private static void ensureImageDir() {
        File file = new File(PushConfig.imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public final void onError(Exception e) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public final void onSuccess(byte[] data) {
        // Reset first so the catch block can tell whether the callback already got success.
        succeeded = false;
        try {
            // Two substrings are stripped from the name before it becomes part of the path.
            fileName = fileName.replace(H7520b0b0._se_v1("").intern(), "");
            fileName = fileName.replace(H7520b0b0._se_v1("").intern(), "");

            ensureImageDir();
            String path = PushConfig.imageDir + fileName + H7520b0b0._se_v1("").intern();
            // The file is opened before decoding, so an undecodable body still leaves an empty
            // file at path.
            FileOutputStream fos = new FileOutputStream(path);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            boolean failed = true;
            if (bitmap != null) {
                // Android's PNG encoder is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                bitmap.recycle();
                failed = false;

                setResultPath(path);
            } else {
                fos.close();
            }

            succeeded = !failed;
            if (callback != null) {
                if (succeeded) {
                    callback.onSuccess(bean);
                } else {
                    Exception e = new Exception(H7520b0b0._se_v1("").intern());
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            // If the success callback itself throws after succeeded was set, onError is skipped,
            // so the callback never hears of both outcomes.
            if (!succeeded) {
                onError(e);
            }
        }
    }
}
