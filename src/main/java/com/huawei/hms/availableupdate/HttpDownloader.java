/*
 * Downloads a URL over HTTPS into a caller's stream, optionally resuming from a byte offset with a
 * range request. download calls openConnection first; that sets connection and moves state from -1
 * to 0, while a URL that is not HTTPS leaves connection null and download returns -1. The volatile
 * state field is shared across threads: cancel sets it to 1, copyStream checks it after each chunk
 * and throws DownloadCancelledException, and close resets it to -1 and disconnects. Response codes
 * are returned to the caller instead of being thrown.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import unnamed.PinnedSocketFactory;

public class HttpDownloader implements Downloader {
    /**
     * -1 means closed or not yet opened, 0 means a connection is configured and 1 means cancel was
     * requested; volatile so a cancel from another thread reaches the copy loop.
     */
    public volatile int state = -1;

    public HttpsURLConnection connection;

    @Override
    public int download(String url, OutputStream outputStream, int from, int to, Context context) throws IOException, DownloadCancelledException {
        InputStream inputStream = null;
        try {
            openConnection(url, context);
            if (connection == null) {
                HMSLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                return -1;
            }
            connection.setRequestMethod(StringDecoder._se_v1("").intern());
            // Resume from the given offset with a range request
            if (from > 0) {
                connection.addRequestProperty(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + from + StringDecoder._se_v1("").intern() + to);
            }
            int retCode = connection.getResponseCode();

            // The body is copied only for the expected status: 206 when resuming and 200 for a
            // full download. For example, from=1024 with a server answering 200 writes nothing and
            // returns 200, leaving the decision to the caller.
            if ((from > 0 && retCode == HttpURLConnection.HTTP_PARTIAL) || (from <= 0 && retCode == HttpURLConnection.HTTP_OK)) {
                inputStream = connection.getInputStream();
                copyStream(new BufferedInputStream(inputStream, 4096), outputStream);
                outputStream.flush();
            }
            return retCode;

        } finally {
            // The input stream is closed on every path, including cancellation; the connection
            // itself stays open until close().
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public void cancel() {
        // Only sets the flag, which takes effect at the next chunk boundary, so a read that is
        // blocked is not interrupted.
        state = 1;
    }

    public final void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException, DownloadCancelledException {
        int b;
        byte[] buffer = new byte[4096];
        for (; ; ) {
            b = inputStream.read(buffer);
            if (-1 == b) {
                return;
            }
            outputStream.write(buffer, 0, b);
            // Checked after the write, so the chunk just read is already in the output when the
            // cancellation is thrown.
            if (state == 1) {
                throw new DownloadCancelledException(StringDecoder._se_v1("").intern());
            }
        }
    }

    public final void openConnection(String url, Context context) throws IOException {
        // A connection that is already open only causes a log entry; the call goes on and replaces
        // connection.
        if (state == 0) {
            HMSLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }

        URL newUrl = new URL(url);
        URLConnection urlConnection = newUrl.openConnection();

        if (urlConnection == null) {
            HMSLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        } else if (urlConnection instanceof HttpsURLConnection) {
            connection = (HttpsURLConnection) urlConnection;
            try {
                // Any failure while building the pinned factory is rethrown as IOException, so
                // download fails rather than going on.
                PinnedSocketFactory socketFactory = PinnedSocketFactory.getInstance(context);

                if (socketFactory != null) {
                    connection.setSSLSocketFactory(socketFactory);
                }

                connection.setSSLSocketFactory(socketFactory);
            } catch (KeyManagementException | NoSuchAlgorithmException | IOException | CertificateException | KeyStoreException | IllegalArgumentException | IllegalAccessException e) {
                HMSLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
                throw new IOException(StringDecoder._se_v1("").intern());
            }
        } else {
            HMSLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            connection = null;
            return;
        }

        // 30-second limits on both connect and read; redirects are followed.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        state = 0;
    }

    @Override
    public void close() {
        // Resetting to -1 also clears a pending cancel flag, so the instance can be used for
        // another download.
        state = -1;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
