/*
 * Downloads a file over HTTPS on an AsyncTask background thread into a directory under the context
 * holder's base path, checks its length and hash, and reports its state to a Handler.
 * doInBackground registers the task with TaskTracker, then saveFile opens the output file and
 * hands it to downloadTo. downloadTo streams the response, posts progress messages and then one
 * final code for success, cancellation or failure. ProgressHandler turns those messages into
 * intents for StateNotifier and, on success, starts the installer. Cancelling disconnects the
 * shared connection from another thread and deletes the download directory, so the read loop ends
 * and the final message reports cancellation.
 */
package com.huawei.updatesdk.install;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.notify.StateNotifier;
import com.huawei.updatesdk.task.TaskTracker;
import com.huawei.updatesdk.framework.app.context.ContextHolder;
import com.huawei.updatesdk.intent.SecureIntent;
import com.huawei.updatesdk.framework.base.log.core.impl.ErrorLogger;
import com.huawei.updatesdk.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

public class DownloadTask extends AsyncTask<Void, Void, Void> {
    private UpdateRecord downloadInfo;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * task, so handleMessage runs there; detachHandler sets this to null so later messages are
     * dropped.
     */
    private Handler handler = new ProgressHandler();
    /**
     * Set by the cancel thread before it disconnects, so the final report in downloadTo can tell a
     * cancel (code 3) from an error (code 5).
     */
    private boolean cancelled = false;
    /**
     * Assigned in downloadTo and closed by both disconnect and cancelDownload, which runs on its
     * own thread.
     */
    private HttpsURLConnection connection;
    private String url;

    public DownloadTask(UpdateRecord downloadInfo) {
        this.downloadInfo = downloadInfo;
        // url stays null when the record has no URL; it is only copied into the records sent to
        // the handler.
        if (!TextUtils.isEmpty(downloadInfo.getUrl())) {
            this.url = downloadInfo.getUrl();
        }
    }

    /**
     * Message codes: 2 progress, 3 cancelled, 4 downloaded and verified, 5 failed.
     */
    public static class ProgressHandler extends Handler {
        private ProgressHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Messages whose obj is not an UpdateRecord are ignored.
            if (message.obj instanceof UpdateRecord) {
                UpdateRecord record = (UpdateRecord) message.obj;
                Intent intent = new Intent();
                SecureIntent safeIntent = SecureIntent.wrap(intent);
                int i = message.what;
                // Code 2 takes the progress branch below, codes 3, 4 and 5 send a status intent,
                // and any other code returns without notifying.
                if (i != 2) {
                    if (!(i == 3 || i == 4)) {
                        if (i != 5) {
                            return;
                        }
                    }
                    // The installer is launched only for code 4, on the downloaded file path,
                    // before the status notification is sent.
                    if (message.what == 4) {
                        InstallLauncher.launchInstaller(ContextHolder.getInstance().getContext(),
                                DownloadTask.getDownloadPath() + StringDecoder._se_v1("").intern(), record.getUrl());
                    }
                    Bundle bundle = new Bundle();
                    // The status intent carries only the message code, not the byte counts.
                    bundle.putInt(StringDecoder._se_v1("").intern(), message.what);
                    intent.putExtras(bundle);
                    StateNotifier.getInstance().notifyDownloadStatus(safeIntent);
                    return;
                }
                // Progress intents carry the total and downloaded byte counts from the record
                // built in sendProgress.
                long total = record.getFileSize();
                intent.putExtra(StringDecoder._se_v1("").intern(), total);
                long downloaded = record.getDownloaded();
                intent.putExtra(StringDecoder._se_v1("").intern(), downloaded);
                StateNotifier.getInstance().notifyDownloadProgress(safeIntent);
            }
        }
    }

    /**
     * These static accessors let the anonymous Runnable in cancelDownload read the connection and
     * set the flag; setCancelled returns the value it stored.
     */
    public static HttpsURLConnection getConnection(DownloadTask downloadTask) {
        return downloadTask.connection;
    }

    public static boolean setCancelled(DownloadTask downloadTask, boolean cancelled) {
        downloadTask.cancelled = cancelled;
        return cancelled;
    }

    /**
     * Calling this may create the directory, and it returns an empty string if that fails.
     */
    public static String getDownloadPath() {
        return getDownloadDir();
    }

    /**
     * Runs after AsyncTask.cancel and delegates to cancelDownload, which closes the connection on
     * a separate thread.
     */
    @Override // android.os.AsyncTask
    public void onCancelled() {
        super.onCancelled();
        cancelDownload();
    }

    /**
     * A new record is built for each message, so every queued message keeps its own counts;
     * nothing is sent once detachHandler has run.
     */
    private void sendProgress(int downloaded, long total, String url, int what) {
        UpdateRecord record = new UpdateRecord();
        record.setDownloaded(downloaded);
        record.setFileSize(total);
        record.setUrl(url);
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, record));
        }
    }

    private void saveFile(UpdateRecord downloadInfo, String dirPath) {
        String closeError = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // Without a download URL nothing is written and no final message is sent.
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getDownloadUrl())) {
            String filePath = dirPath + StringDecoder._se_v1("").intern();
            File file = new File(filePath);
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                // On any unsuccessful result, including a hash mismatch or a cancel, the whole
                // download directory is removed.
                if (!downloadTo(downloadInfo, outputStream, filePath)) {
                    FileUtils.deleteRecursively(new File(getDownloadDir()));
                }
            } catch (FileNotFoundException e) {
                ErrorLogger.log(tag, StringDecoder._se_v1("").intern() + e.toString());
            } catch (Exception e) {
                ErrorLogger.log(tag, StringDecoder._se_v1("").intern() + e.toString());
            } finally {
                // downloadTo has already closed this stream through bufferedOut; closing it here
                // covers the paths that never get that far.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        ErrorLogger.log(tag, closeError);
                    }
                }
            }
        }
    }

    /**
     * Each stream is closed in its own try block, so a failure on the input still lets the output
     * close; null streams are skipped.
     */
    private void closeStreams(InputStream inputStream, OutputStream outputStream) {
        String tag = StringDecoder._se_v1("").intern();
        String message = StringDecoder._se_v1("").intern();
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                ErrorLogger.log(tag, message + e.toString());
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                ErrorLogger.log(tag, message + e.toString());
            }
        }
    }

    private boolean downloadTo(UpdateRecord record, OutputStream outputStream, String filePath) {
        boolean success = false;
        BufferedOutputStream bufferedOut = null;
        // total stays -1 if the method exits before the size is read, so the failure message then
        // reports -1 as the total.
        long total = -1L;
        int downloaded = 0;
        BufferedInputStream bufferedIn = null;
        try {
            HttpsURLConnection newConnection = ConnectionFactory.getInstance().openConnection(record.getDownloadUrl());
            // Stored before the null check so cancelDownload can reach the connection as soon as
            // it exists.
            connection = newConnection;
            if (newConnection == null) {
                // Returning here still runs the outer finally block, which sends code 5 (or 3) and
                // cleans up.
                return false;
            }
            newConnection.connect();
            int responseCode = connection.getResponseCode();
            // Accept full (200) and partial (206) content only
            if (200 != responseCode && 206 != responseCode) {
                return false;
            }
            // The expected size comes from the record, not from the response headers.
            total = record.getFileSize();
            try {
                bufferedIn = new BufferedInputStream(connection.getInputStream(), 8192);
                bufferedOut = new BufferedOutputStream(outputStream, 8192);
                byte[] buffer = new byte[8192];
                long lastReport = 0L;
                int read;
                while ((read = bufferedIn.read(buffer)) != -1) {
                    bufferedOut.write(buffer, 0, read);
                    downloaded += read;
                    // Report progress at most once per second
                    if (Math.abs(System.currentTimeMillis() - lastReport) > 1000L) {
                        lastReport = System.currentTimeMillis();
                        // No progress message is sent at exactly the expected size; the final
                        // state is left to code 4 or 5.
                        if (downloaded != total) {
                            sendProgress(downloaded, total, this.url, 2);
                        }
                    }
                }
            } finally {
                // Closing here flushes the buffered output to the file before it is hashed; the
                // nulls stop the outer finally from closing the streams a second time.
                closeStreams(bufferedIn, bufferedOut);
                bufferedIn = null;
                bufferedOut = null;
            }
            // Success needs the exact byte count, a positive size and a non-empty expected hash
            // that equals the written file's digest, ignoring case. Example: 5000 bytes read
            // against a size of 5000 with a matching hash succeeds; 4999 bytes, or a size of 0,
            // fails.
            success = downloaded == total && total > 0L
                    && !TextUtils.isEmpty(record.getFileHash()) && record.getFileHash()
                    .equalsIgnoreCase(FileUtils.fileDigest(filePath, StringDecoder._se_v1("").intern()));
            if (success) {
                sendProgress(downloaded, total, this.url, 4);
            }
            return success;
        } catch (Exception e) {
            String tag = StringDecoder._se_v1("").intern();
            ErrorLogger.log(tag, StringDecoder._se_v1("").intern() + e.toString());
            return false;
        } finally {
            // Every unsuccessful exit, including exceptions and early returns, sends one final
            // message: 3 if cancelDownload flagged the task, otherwise 5.
            if (!success) {
                sendProgress(downloaded, total, this.url, this.cancelled ? 3 : 5);
            }
            closeStreams(bufferedIn, bufferedOut);
            // Removes the task that doInBackground registered, whatever the outcome.
            TaskTracker.getTasks().remove(this);
            disconnect();
        }
    }

    private static String getDownloadDir() {
        String basePath = ContextHolder.getInstance().getBasePath();
        if (TextUtils.isEmpty(basePath)) {
            // An empty string means there is no base path or the directory could not be created.
            return "";
        }
        String downloadDir = basePath + StringDecoder._se_v1("").intern();
        File file = new File(downloadDir);
        if (!file.exists() && !file.mkdirs()) {
            return "";
        }
        return downloadDir;
    }

    private void disconnect() {
        HttpsURLConnection httpsURLConnection = this.connection;
        if (httpsURLConnection != null) {
            httpsURLConnection.disconnect();
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Registered before the transfer starts, so the task stays in TaskTracker for the whole
        // transfer until downloadTo removes it.
        TaskTracker.addTask(this);
        saveFile(this.downloadInfo, getDownloadDir());
        return null;
    }

    public void cancelDownload() {
        // The flag is set before disconnecting, so the failed read that follows is reported with
        // code 3 rather than 5.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DownloadTask.getConnection(DownloadTask.this) != null) {
                    DownloadTask.setCancelled(DownloadTask.this, true);
                    DownloadTask.getConnection(DownloadTask.this).disconnect();
                }
                // The directory is deleted even when no connection has been opened yet.
                FileUtils.deleteRecursively(new File(DownloadTask.getDownloadPath()));
            }
        }).start();
    }

    /**
     * After this, sendProgress drops every message, so no further notifications and no installer
     * launch follow.
     */
    public void detachHandler() {
        this.handler = null;
    }
}
