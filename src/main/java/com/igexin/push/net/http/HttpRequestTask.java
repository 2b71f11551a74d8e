/*
 * Runs one queued HTTP request for an AsyncHttpTask at background priority, using GET when the
 * request has no body and POST otherwise, and tries up to three times. openGet and openPost store
 * the connection in the shared connection field and attach signing headers. POST then encrypts the
 * already compressed body with a key derived from one of those headers. A status-200 response is
 * read in full and passed through verifyResponse, which returns it raw or decrypts and checks it
 * against response headers. A usable body goes to onSuccess; otherwise onFailure is called after
 * the last attempt.
 */
package com.igexin.push.net.http;

import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.io.AddressParser;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.scheduler.ScheduledTask;
import com.igexin.push.check.AppChecker;
import com.igexin.push.check.CryptoUtil;
import com.igexin.push.config.PushSettings;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpRequestTask extends ScheduledTask {

    /**
     * Returned by getTaskType; PlainHttpRequestTask declares the same value.
     */
    public static final int TASK_TYPE = -2147483638;
    private static final String EMPTY_STRING = "";
    /**
     * Used for both the connect timeout and the read timeout, so each of those phases of one
     * attempt can wait up to 20 seconds.
     */
    private static final int TIMEOUT_MS = 20000;
    /**
     * Number of attempts in one execute call; onFailure is reported only when the attempt with
     * index MAX_RETRIES - 1 also fails.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Shared by the open, send and disconnect steps of the current attempt; openGet or openPost
     * set it, and disconnect clears it, including when dispose calls it.
     */
    private HttpURLConnection connection;
    public AsyncHttpTask request;

    public HttpRequestTask(AsyncHttpTask task) {
        super(0);
        this.request = task;
    }

    /**
     * Returns the verified response, or a non-retry result with no body when nothing was read or
     * any step threw; the connection is closed on every path.
     */
    private ResponseResult doGet(String url) {
        HttpURLConnection conn = null;
        byte[] responseData = null;
        try {
            conn = openGet(url);
            responseData = readResponse(conn);
            if (responseData != null) {
                ResponseResult rr = verifyResponse(conn, responseData);
                disconnect();
                return rr;
            }
        } catch (Throwable ignored) {
        }
        disconnect();
        return new ResponseResult(false, null);
    }

    /**
     * The body is encrypted before connect because the key comes from a header that openPost has
     * already set; if encodeBody returns null, a retry result is returned and nothing is sent.
     */
    private ResponseResult doPost(String url, byte[] body) {
        DataOutputStream outStream = null;
        ResponseResult rr;
        try {
            connection = openPost(url, body);
            byte[] encrypted = encodeBody(body, connection);
            if (encrypted == null) {
                rr = new ResponseResult(true, null);
                AddressParser.closeQuietly(outStream);
                disconnect();
            } else {
                connection.connect();
                outStream = new DataOutputStream(connection.getOutputStream());
                outStream.write(encrypted, 0, encrypted.length);
                outStream.flush();
                byte[] responseData = readResponse(connection);
                if (responseData == null) {
                    rr = new ResponseResult(false, null);
                } else {
                    rr = verifyResponse(connection, responseData);
                }
                AddressParser.closeQuietly(outStream);
                disconnect();
            }
            return rr;
        } catch (Throwable ignored) {
            rr = new ResponseResult(false, null);
            AddressParser.closeQuietly(outStream);
            disconnect();
        }
        return rr;
    }

    /**
     * Adds five request headers: a fixed pair, a token from CryptoUtil.createToken, a fingerprint,
     * the current time in milliseconds, and a signature over that time and the body. A null body
     * is signed as an empty array, so GET requests, which pass null, are signed over zero bytes.
     */
    private static void addSignHeaders(HttpURLConnection conn, byte[] body) {
        if (conn == null) return;
        if (body == null) body = new byte[0];
        conn.addRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String token = new String(CryptoUtil.createToken());
        conn.addRequestProperty(StringDecoder._se_v1("").intern(), token);
        String fingerprint = CryptoUtil.getFingerprint();
        conn.addRequestProperty(StringDecoder._se_v1("").intern(), fingerprint);
        // The timestamp is computed once, so the header that is sent and the value that is signed
        // are the same string.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String signature = CryptoUtil.sign(timestamp, body);
        conn.addRequestProperty(StringDecoder._se_v1("").intern(), timestamp);
        conn.addRequestProperty(StringDecoder._se_v1("").intern(), signature);
    }

    /**
     * Exceptions thrown by the caller's onSuccess are swallowed, so a failing callback does not
     * propagate out of execute.
     */
    private void deliverResult(byte[] data) {
        try {
            this.request.onSuccess(data);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the whole body in 1024-byte chunks when the status is 200, and returns null for any
     * other status or any exception. getInputStream is called before the status check, and
     * HttpURLConnection throws there on error statuses, which also ends in null. The stream is
     * closed in every case.
     */
    private static byte[] readResponse(HttpURLConnection conn) {
        InputStream inStream = null;
        try {
            inStream = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (conn.getResponseCode() == 200) {
                byte[] readBuf = new byte[1024];
                while (true) {
                    int read = inStream.read(readBuf);
                    if (read != -1) {
                        buffer.write(readBuf, 0, read);
                    } else {
                        return buffer.toByteArray();
                    }
                }
            }
            return null;
        } catch (Exception unused) {
            return null;
        } finally {
            AddressParser.closeQuietly(inStream);
        }
    }

    /**
     * Must run after addSignHeaders, because it reads the token header that method set and derives
     * the encryption key from that value's bytes. If the header is absent or null, or encryption
     * throws, it returns null; the exception case is logged first.
     */
    private static byte[] encodeBody(byte[] body, HttpURLConnection conn) {
        String tokenHeader = StringDecoder._se_v1("").intern();
        try {
            if (conn.getRequestProperties().containsKey(tokenHeader)) {
                String tokenValue = conn.getRequestProperty(tokenHeader);
                if (tokenValue != null) {
                    return CryptoUtil.encrypt(body, CryptoUtil.deriveKey(tokenValue.getBytes()));
                }
            }
        } catch (Throwable e) {
            DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
        }
        return null;
    }

    /**
     * With encryption off, the raw bytes are accepted as the body. Otherwise the response must
     * carry a marker header with the expected value, a key header and a hash header. The body is
     * decrypted with a key derived from the key header and accepted only if signing the key header
     * with the decrypted bytes reproduces the hash. A missing header, a mismatch or an exception
     * gives a retry result with no body.
     */
    private ResponseResult verifyResponse(HttpURLConnection conn, byte[] rawResponse) {
        try {
            if (!isEncryptionEnabled()) {
                return new ResponseResult(false, rawResponse);
            }
            String encKey = conn.getHeaderField(StringDecoder._se_v1("").intern());
            if (encKey != null && encKey.equals(StringDecoder._se_v1("").intern())) {
                String cipherKey = conn.getHeaderField(StringDecoder._se_v1("").intern());
                if (cipherKey == null) {
                    DebugLog.log(StringDecoder._se_v1("").intern());
                    return new ResponseResult(true, null);
                }
                String hash = conn.getHeaderField(StringDecoder._se_v1("").intern());
                if (hash == null) {
                    DebugLog.log(StringDecoder._se_v1("").intern());
                    return new ResponseResult(true, null);
                }
                byte[] decrypted = CryptoUtil.decrypt(rawResponse, CryptoUtil.deriveKey(cipherKey.getBytes()));
                String computedHash = CryptoUtil.sign(cipherKey, decrypted);
                if (computedHash != null && computedHash.equals(hash)) {
                    return new ResponseResult(false, decrypted);
                }
                DebugLog.log(StringDecoder._se_v1("").intern());
                return new ResponseResult(true, null);
            }
            // encKey not matching / null
            DebugLog.log(StringDecoder._se_v1("").intern().concat(String.valueOf(encKey)));
            return new ResponseResult(true, null);
        } catch (Throwable e) {
            DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
            return new ResponseResult(true, null);
        }
    }

    /**
     * GET carries no body, so null is passed and the signature covers an empty array.
     */
    private HttpURLConnection openGet(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod(StringDecoder._se_v1("").intern());
        connection.setDoInput(true);
        addSignHeaders(connection, null);
        return connection;
    }

    /**
     * Redirects are followed and caching is off. The signature covers the bytes passed in, which
     * execute has already compressed.
     */
    private HttpURLConnection openPost(String url, byte[] body) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod(StringDecoder._se_v1("").intern());
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        addSignHeaders(connection, body);
        return connection;
    }

    /**
     * The field is cleared only after disconnect returns normally; when nothing is open the call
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

    /**
     * Decrypting responses requires both the global secure flag on AsyncHttpTask and a passing SDK
     * check.
     */
    private boolean isEncryptionEnabled() {
        return AsyncHttpTask.secureMode && AppChecker.isSdkAvailable();
    }

    @Override
    public final void execute() {
        super.execute();
        // 10 is Android's background thread priority, which keeps this network work below
        // foreground threads.
        Process.setThreadPriority(10);
        if (this.request != null && this.request.url != null) {
            // bodies above the configured limit (in KB) are not sent
            if (this.request.body == null || this.request.body.length <= PushSettings.httpBodyLimitKb * 1024) {
                // Only a null body selects GET, so an empty body still goes by POST, uncompressed.
                // The size limit above is checked before compression: a limit of 64 admits at most
                // 65,536 bytes.
                if (this.request.body != null && this.request.body.length > 0) {
                    // Compression replaces the stored body once, before the loop, so every attempt
                    // sends and signs the same compressed bytes.
                    this.request.body = AddressParser.compress(this.request.body);
                }
                // Each pass opens a fresh connection. A retry-flagged result and a result with no
                // body both move on to the next pass, and only the third failure reports
                // onFailure.
                for (int i = 0; i < MAX_RETRIES; i++) {
                    AsyncHttpTask task = this.request;
                    ResponseResult result;
                    if (task.body == null) {
                        result = doGet(task.url);
                    } else {
                        result = doPost(task.url, task.body);
                    }
                    if (result.retry) {
                        if (i == MAX_RETRIES - 1) {
                            this.request.onFailure(new Exception(StringDecoder._se_v1("").intern()));
                        }
                    } else if (result.body == null) {
                        if (i == MAX_RETRIES - 1) {
                            this.request.onFailure(new Exception(StringDecoder._se_v1("").intern()));
                        }
                    } else {
                        // A non-null body ends the loop right after onSuccess.
                        deliverResult(result.body);
                        break;
                    }
                }
                return;
            }
        }
        // Reached only when the request or its URL is null or the body exceeds the limit; no
        // callback is invoked in that case.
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
        // Lets the scheduler close a connection that is still open outside execute's own cleanup.
        disconnect();
    }

    @Override
    public final void finish() {
    }

    /**
     * Outcome of one attempt: retry marks a failure in sending or verification, and body holds the
     * accepted bytes. execute keeps looping whenever body is null.
     */
    public final class ResponseResult {
        public boolean retry;
        public byte[] body;

        public ResponseResult(boolean retry, byte[] body) {
            this.retry = retry;
            this.body = body;
        }
    }
}
