/*
 * Downloads an update package named by a request into a local file, resuming where possible, and
 * reports every outcome to one DownloadCallback as a status code, byte counts and the file.
 * download checks the request, the storage state, the target path, the directory and the free
 * space, then calls performDownload. performDownload compares the request with the stored
 * UpdateRecord and either reports a verified file, resumes at the stored offset, or starts over.
 * The stream from openFileWriter saves and reports progress as bytes are written, and cancel
 * clears the listener so later notifications are dropped.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.IOException;

public class DefaultDownloadService implements DownloadService {
    /**
     * Taken from getApplicationContext so the service does not hold on to the caller's context.
     */
    public final Context appContext;

    public final Downloader transport = new HttpDownloader();

    /**
     * Holds the url, size, hash and progress of the last task per provider; performDownload loads
     * it and the writer updates it.
     */
    public final UpdateRecord resumeTracker = new UpdateRecord();

    public File localFile;

    public DownloadCallback listener;

    public DefaultDownloadService(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Byte counting starts from the tracker's getRetryCount value, so a resumed download continues
     * its count; progress is saved and reported at most about once a second, plus once when the
     * count reaches size.
     */
    public final PreallocatedFileOutputStream openFileWriter(File target, final int size, final String provider)
        throws IOException {
        return new PreallocatedFileOutputStream(target, size) {
            public long lastUpdate = 0L;

            public int downloaded = resumeTracker.getRetryCount();

            @Override
            public void write(byte[] buffer, int offset, int count) throws IOException {
                super.write(buffer, offset, count);
                downloaded += count;
                if (downloaded > 200 * 1024 * 1024) { // 超过最大限制时不再通知进度
                    return;
                } else {
                    long now = System.currentTimeMillis();
                    // lastUpdate starts at 0, so the first write always reports; with a first
                    // write at 1500 ms and the next at 2000 ms, only the first reports.
                    if (Math.abs(now - lastUpdate) > 1000) {
                        lastUpdate = now;
                        reportProgress(downloaded);
                    }
                    // The final chunk is reported even inside the one-second window, so the
                    // listener sees the full size.
                    if (downloaded == size) {
                        reportProgress(downloaded);
                    }
                }
            }

            // Saves the count to the record for resuming before passing it to the listener with
            // status 2100.
            public final void reportProgress(int downloaded) {
                resumeTracker.update(getContext(), downloaded, provider);
                notifyListener(2100, downloaded, size);
            }
        };
    }

    /**
     * Synchronized with setListener so that clearing the listener in cancel cannot race a
     * notification; with no listener the status is dropped.
     */
    public final synchronized void notifyListener(int statusCode, int downloadedSize, int totalSize) {
        if (listener != null) {
            listener.onDownloadPackage(statusCode, downloadedSize, totalSize, localFile);
        }
    }

    public final synchronized void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void download(DownloadCallback job, DownloadRequest request) {
        Checker.checkNonNull(job, StringDecoder._se_v1("").intern());
        final String TAG = StringDecoder._se_v1("").intern();
        HMSLog.i(TAG, StringDecoder._se_v1("").intern());
        // Set before any check so each failure below is reported to this job.
        setListener(job);
        if (request==null || !request.isValid()) {
            HMSLog.e(TAG, StringDecoder._se_v1("").intern());
            notifyListener(2201, 0, 0);
            return;
        }

        String state = Environment.getExternalStorageState();
        if (!StringDecoder._se_v1("").intern().equals(state)) {
            HMSLog.e(TAG, StringDecoder._se_v1("").intern());
            notifyListener(2204, 0, 0);
            return;
        }

        //判断文件存放路径是否有效
        String provider = request.packageName;
        if (TextUtils.isEmpty(provider)) {
            HMSLog.e(TAG, StringDecoder._se_v1("").intern());
            notifyListener(2201, 0, 0);
            return;
        }

        //得到要下载的文件
        File target = UpdateProvider.getLocalFile(appContext, provider + StringDecoder._se_v1("").intern());
        localFile = target;
        if (target == null) {
            //获取要下载的文件失败
            HMSLog.e(TAG, StringDecoder._se_v1("").intern());
            notifyListener(2204, 0, 0);
            return;
        }

        File parent = target.getParentFile();
        // mkdirs returns false for an existing directory, so isDirectory decides whether this is a
        // real failure.
        if (parent == null || (!parent.mkdirs() && !parent.isDirectory())) {
            //创建下载文件目录失败
            HMSLog.e(TAG, StringDecoder._se_v1("").intern());
            notifyListener(2201, 0, 0);
            return;
        }

        //磁盘空间不足
        long free = parent.getUsableSpace();
        // Requires three times the package size, e.g. a 50 MB package needs at least 150 MB
        // usable.
        if (free < request.size*3) {
            HMSLog.e(TAG, StringDecoder._se_v1("").intern());
            notifyListener(2203, 0, 0);
            return;
        }
        try {
            //开始下载文件
            performDownload(request);
        } catch (DownloadCancelledException e) {
            // A cancellation thrown out of performDownload ends with 2101 instead of an error
            // status.
            HMSLog.w(TAG, StringDecoder._se_v1("").intern());
            notifyListener(2101, 0, 0);
        }
    }

    @Override
    public void cancel() {
        final String TAG = StringDecoder._se_v1("").intern();
        HMSLog.i(TAG, StringDecoder._se_v1("").intern());
        setListener(null);
        transport.cancel();
    }

    public void performDownload(DownloadRequest request) throws DownloadCancelledException {
        final String TAG = StringDecoder._se_v1("").intern();
        HMSLog.i(TAG, StringDecoder._se_v1("").intern());
        PreallocatedFileOutputStream fileWriter = null;
        try {
            String provider = request.packageName;
            if (TextUtils.isEmpty(provider)) {
                HMSLog.e(TAG, StringDecoder._se_v1("").intern());
                notifyListener(2201, 0, 0);
                return;
            }
            // Loads this provider's record so the match below compares against the last task for
            // the same package.
            resumeTracker.load(getContext(), provider);

            if (resumeTracker.matches(request.url, request.size, request.hash)) {
                // When getRetryCount equals getVersionCode the earlier run is treated as finished,
                // and the hash decides between success and overwriting.
                if (resumeTracker.getRetryCount() == resumeTracker.getVersionCode()) {
                    if (!FileUtil.verifyHash(request.hash, localFile)) {
                        //文件可能被篡改或被其他人编辑, overwrite
                        resumeTracker.set(request.url, request.size, request.hash);
                        fileWriter = openFileWriter(localFile, request.size, provider);
                    } else {
                        //文件验证成功并下载完成
                        notifyListener(2000, 0, 0);
                        return;
                    }
                } else {
                    //断点续传，向下载文件中覆盖数据
                    fileWriter = openFileWriter(localFile, request.size, provider);
                    // Moves the write position to the stored count so new bytes follow those
                    // already on disk.
                    fileWriter.seek(resumeTracker.getRetryCount());
                }
            } else {
                //记录与当前任务不一致，重新下载
                resumeTracker.set(request.url, request.size, request.hash);
                fileWriter = openFileWriter(localFile, request.size, provider);
            }

            //进行文件下载
            int status = transport.download(request.url, fileWriter, resumeTracker.getRetryCount(),
                resumeTracker.getVersionCode(), appContext);
            // 206 is accepted because a resumed request may be answered with partial content; any
            // other status ends with 2201.
            if (status != 200 && status != 206) {
                // 下载错误
                HMSLog.e(TAG, StringDecoder._se_v1("").intern() + status);
                notifyListener(2201, 0, 0);
                return;
            }
            //下载完成后进行文件校验
            if (FileUtil.verifyHash(request.hash, localFile)) {
                notifyListener(2000, 0, 0);
            } else {
                notifyListener(2202, 0, 0);
            }
        } catch (IOException e) {
            // IO exception
            HMSLog.e(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
            notifyListener(2201, 0, 0);
        } finally {
            // Runs on every path, early returns included, so the transport and writer are closed
            // even when the file was already complete.
            transport.close();
            IOUtils.closeQuietly(fileWriter);
        }
    }

    public Context getContext() {
        return appContext;
    }
}
