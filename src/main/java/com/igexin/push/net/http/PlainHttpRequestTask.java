/*
 * Runs one HTTP request for an AsyncHttpTask with the same three-attempt loop as HttpRequestTask,
 * but without signing headers, a size limit, compression or response verification. A null body
 * selects GET; otherwise the body is passed through CheckUtil.encode and sent by POST. openGet and
 * openPost store the connection in a shared field that disconnect and dispose clear. The first
 * attempt that yields a non-null body goes to onSuccess, and onFailure is called only after the
 * third failed attempt.
 */
package com.igexin.push.net.http;

import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.codec.CheckUtil;
import com.igexin.base.core.io.AddressParser;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.scheduler.ScheduledTask;
import com.igexin.push.check.AppChecker;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PlainHttpRequestTask extends ScheduledTask {

    /**
     * Same value as HttpRequestTask.TASK_TYPE; returned by getTaskType.
     */
    public static final int TASK_TYPE = -2147483638;
    private static final String EMPTY_STRING = "";
    private static final int TIMEOUT_MS = 20000;
    private static final int MAX_RETRIES = 3;
    /**
     * Holds the current attempt's connection from opening through writing to disconnect; dispose
     * can close it through disconnect.
     */
    private HttpURLConnection connection;
    public AsyncHttpTask request;

    private PlainHttpRequestTask(AsyncHttpTask task) {
        super(0);
        this.request = task;
    }

    /**
     * A non-200 response or any exception gives a non-retry result with no body; the connection is
     * closed on every path.
     */
    private PlainResponseResult doGet(String url) {
        HttpURLConnection conn = null;
        byte[] responseData = null;
        try {
            conn = openGet(url);
            responseData = readResponse(conn);
            if (responseData != null) {
                PlainResponseResult rr = decodeBody(responseData);
                disconnect();
                return rr;
            }
        } catch (Throwable ignored) {
        }
        disconnect();
        return new PlainResponseResult(false, null);
    }

    /**
     * Only a null body produces the retry result without connecting, and execute never passes null
     * here because it chooses GET in that case.
     */
    private PlainResponseResult doPost(String url, byte[] body) {
        DataOutputStream outStream = null;
        PlainResponseResult rr;
        try {
            connection = openPost(url);
            if (body == null) {
                rr = new PlainResponseResult(true, null);
                AddressParser.closeQuietly(outStream);
                disconnect();
            } else {
                // Encoding runs again on every attempt, since the stored body is never replaced.
                byte[] encrypted = CheckUtil.encode(body);
                connection.connect();
                outStream = new DataOutputStream(connection.getOutputStream());
                outStream.write(encrypted, 0, encrypted.length);
                outStream.flush();
                byte[] responseData = readResponse(connection);
                if (responseData == null) {
                    rr = new PlainResponseResult(false, null);
                } else {
                    rr = decodeBody(responseData);
                }
                AddressParser.closeQuietly(outStream);
                disconnect();
            }
            return rr;
        } catch (Throwable ignored) {
            rr = new PlainResponseResult(false, null);
            AddressParser.closeQuietly(outStream);
            disconnect();
        }
        return rr;
    }

    private void deliverResult(byte[] data) {
        try {
            this.request.onSuccess(data);
        } catch (Exception ignored) {
        }
    }

    /**
     * The status is checked before the input stream is opened. For 200, the body is read in
     * 1024-byte chunks and returned. For other statuses the error stream is fetched only to be
     * closed, and null is returned. Exceptions also give null.
     */
    private static byte[] readResponse(HttpURLConnection conn) {
        InputStream inStream = null;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (conn.getResponseCode() == 200) {
                inStream = conn.getInputStream();
                byte[] readBuf = new byte[1024];
                while (true) {
                    int read = inStream.read(readBuf);
                    if (read == -1) {
                        return buffer.toByteArray();
                    }
                    buffer.write(readBuf, 0, read);
                }
            }
            // on other status codes the error stream is only closed, not read
            inStream = conn.getErrorStream();
        } catch (Exception ignored) {
        } finally {
            AddressParser.closeQuietly(inStream);
        }
        return null;
    }

    /**
     * Accepts the bytes unchanged as the response body; only the catch path returns a retry
     * result.
     */
    private PlainResponseResult decodeBody(byte[] rawData) {
        try {
            byte[] decoded = rawData;
            return new PlainResponseResult(false, decoded);
        } catch (Throwable e) {
            DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
            return new PlainResponseResult(true, null);
        }
    }

    /**
     * Unlike HttpRequestTask.openGet, no signing headers are added.
     */
    private HttpURLConnection openGet(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod(StringDecoder._se_v1("").intern());
        connection.setDoInput(true);
        return connection;
    }

    /**
     * Same settings as the signed POST, except that no signing headers are added.
     */
    private HttpURLConnection openPost(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod(StringDecoder._se_v1("").intern());
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    /**
     * The field is cleared only once disconnect returns normally; with no open connection the call
     * does nothing.
     */
    private void disconnect() {
        if (connection != null) {
            try {
                connection.disconnect();
                connection = null;
            } catch (Exception ignored) {
            }
        }
    }

    private boolean isEncryptionEnabled() {
        return AsyncHttpTask.secureMode && AppChecker.isSdkAvailable();
    }

    @Override
    public final void execute() {
        super.execute();
        // 10 is Android's background thread priority.
        Process.setThreadPriority(10);
        if (this.request != null && this.request.url != null) {
            // The retry flag is never inspected: any result without a body moves on to the next
            // attempt. For example, two failures followed by a success give one onSuccess and no
            // onFailure.
            for (int i = 0; i < MAX_RETRIES; i++) {
                AsyncHttpTask task = this.request;
                PlainResponseResult result;
                if (task.body == null) {
                    result = doGet(task.url);
                } else {
                    result = doPost(task.url, task.body);
                }
                byte[] body = result.body;
                if (body != null) {
                    deliverResult(body);
                    return;
                }
                if (i == MAX_RETRIES - 1) {
                    this.request.onFailure(new Exception(StringDecoder._se_v1("").intern()));
                }
            }
            return;
        }
        // Reached only when the request or its URL is null; no callback is invoked.
        disconnect();
        Object[] fmtArgs = new Object[0];
        DebugLog.logFormat(StringDecoder._se_v1("").intern(), fmtArgs);
    }

    @Override
    public final int getTaskType() {
        return TASK_TYPE;
    }

    @Override
    public final void dispose() {
        disconnect();
    }

    @Override
    public final void finish() {
    }

    /**
     * Result of one attempt; execute reads only body.
     */
    public final class PlainResponseResult {
        public boolean retry;
        public byte[] body;

        public PlainResponseResult(boolean retry, byte[] body) {
            this.retry = retry;
            this.body = body;
        }
    }
}
