/*
 * Wraps one outcome of a request: either an HTTP status with headers and raw body, or an
 * exception. The first constructor parses at once, headers then body, and both steps branch only
 * on the HTTP status, where 200 counts as success and 503 as service unavailable. A 200 response
 * gets an absolute expiry time from its headers, plus a result status, body, next URL, error code
 * and message from its JSON body. A 503 response gets a retry delay in milliseconds stored as
 * duration. Retry count, server, cache time and TTL are not derived here and are filled in later
 * through the public setters.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrsResponse {
    private static final String TAG = "";

    private long duration;

    private int retry;

    private long cacheTime;

    private long ttlMillis;

    private String server;

    private int errorCode;

    private int resultStatus;

    private int httpStatus;

    private String message;

    private String expireAt;

    private String body;

    private String nextUrl;

    private byte[] rawBody;

    private Map<String, List<String>> headers;

    private long startTime;

    private Exception exception;

    /**
     * resultStatus 2 and errorCode 9001 are set before parse() so every early return inside
     * parsing leaves a failure state; parse() must come last because it reads httpStatus, headers
     * and rawBody, and rawBody must be non-null for ByteBuffer.wrap.
     */
    public GrsResponse(int httpStatus, Map<String, List<String>> headers, byte[] rawBody, long startTime) {
        this.resultStatus = 2;
        this.errorCode = 9001;
        this.message = "";
        this.nextUrl = "";
        this.expireAt = "";
        this.duration = 0;
        this.httpStatus = httpStatus;
        this.headers = headers;
        this.rawBody = ByteBuffer.wrap(rawBody).array();
        this.startTime = startTime;
        parse();
    }

    /**
     * No parsing runs here: httpStatus 0 makes isSuccess and isServiceUnavailable both false, and
     * body stays null.
     */
    public GrsResponse(Exception exception, long startTime) {
        this.httpStatus = 0;
        this.resultStatus = 2;
        this.errorCode = 9001;
        this.message = "";
        this.nextUrl = "";
        this.expireAt = "";
        this.duration = 0;
        this.exception = exception;
        this.startTime = startTime;
    }

    /**
     * Derives a TTL in seconds either from a number found after a key inside one header value or,
     * when that header is absent, from the gap between two date headers. It then clamps the TTL,
     * converts it to milliseconds and stores now plus the TTL as a decimal string in expireAt.
     * With an empty header map, expireAt keeps its initial "".
     */
    private void parseCacheControl(Map<String, String> originalHeader) {
        if (originalHeader != null && originalHeader.size() > 0) {
            long seconds = 0L;
            String cacheControlKey = StringDecoder._se_v1("").intern();
            if (originalHeader.containsKey(cacheControlKey)) {
                String cacheControl = originalHeader.get(cacheControlKey);
                if (!TextUtils.isEmpty(cacheControl)) {
                    String key = StringDecoder._se_v1("").intern();
                    if (cacheControl.contains(key)) {
                        try {
                            // the number starts 8 characters after the start of the key
                            seconds = Long.parseLong(cacheControl.substring(cacheControl.indexOf(key) + 8));
                            Logger.v(TAG, StringDecoder._se_v1("").intern(), seconds);
                        } catch (NumberFormatException e) {
                            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                        }
                    }
                }
            } else {
                // The seconds come from the response date minus the device date, and the device
                // date defaults to the current time when its header is absent or empty. For
                // example, a response date 7200 s ahead yields 7200, while a date in the past
                // gives a negative value that the clamp below replaces.
                String pragmaKey = StringDecoder._se_v1("").intern();
                if (originalHeader.containsKey(pragmaKey)) {
                    String dateOfResponse = originalHeader.get(pragmaKey);
                    Logger.v(TAG, StringDecoder._se_v1("").intern(), dateOfResponse);
                    // Locale.ROOT makes parsing of month and day names independent of the device
                    // language; a parse failure leaves seconds at 0, which also falls back to one
                    // day.
                    DateFormat format = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.ROOT);
                    String dateOfDevice = null;
                    String pragmaKey1 = StringDecoder._se_v1("").intern();
                    if (originalHeader.containsKey(pragmaKey1)) {
                        dateOfDevice = originalHeader.get(pragmaKey1);
                    }
                    try {
                        Date dateOfResponseDate = format.parse(dateOfResponse);
                        Date dateOfDeviceDate = TextUtils.isEmpty(dateOfDevice) ? new Date() : format.parse(dateOfDevice);
                        // Integer division truncates toward zero, so a gap of 1999 ms becomes 1 s.
                        seconds = (dateOfResponseDate.getTime() - dateOfDeviceDate.getTime()) / 1000;
                    } catch (ParseException e) {
                        Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                    }
                } else {
                    Logger.i(TAG, StringDecoder._se_v1("").intern());
                }
            }

            // a missing or non-positive TTL, or one above 30 days, falls back to one day
            seconds = seconds > 0L && seconds <= 2592000L ? seconds : 86400L;
            // For example, 3600 s becomes 3,600,000 ms and expires one hour from now, while 0 or
            // 3,000,000 s becomes 86,400,000 ms.
            seconds *= 1000L;
            Logger.v(TAG, StringDecoder._se_v1("").intern(), seconds);
            this.setExpireAt(String.valueOf(seconds + System.currentTimeMillis()));
        } else {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
        }
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private void setExpireAt(String expireAt) {
        this.expireAt = expireAt;
    }

    /**
     * Reads a whole-number delay in seconds and stores it as milliseconds, so "30" gives a
     * duration of 30000. A missing, empty or non-numeric value gives 0, and an empty header map
     * leaves duration at the constructor's 0.
     */
    private void parseRetryAfter(Map<String, String> originalHeader) {
        if (originalHeader != null && originalHeader.size() > 0) {
            long duration = 0L;
            String retryAfterKey = StringDecoder._se_v1("").intern();
            if (originalHeader.containsKey(retryAfterKey)) {
                String retryAfter = originalHeader.get(retryAfterKey);
                if (!TextUtils.isEmpty(retryAfter)) {
                    try {
                        duration = Long.parseLong(retryAfter);
                    } catch (NumberFormatException e) {
                        Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                    }
                }
            }

            duration *= 1000L;
            Logger.v(TAG, StringDecoder._se_v1("").intern(), duration);
            this.setDuration(duration);
        } else {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
        }
    }

    private void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    private void setDuration(long duration) {
        this.duration = duration;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    private void setBody(String body) {
        this.body = body;
    }

    /**
     * Only a 200 response is read. The status value comes from one of two JSON keys, tried in
     * order. A status of 1, or 0 with the body key present, stores the body object as text; any
     * other outcome stores status 2 with an error code and message.
     */
    private void parseResponseBody() {
        String messageKey = StringDecoder._se_v1("").intern();
        String nextUrlKey = StringDecoder._se_v1("").intern();
        String errorCodeKey = StringDecoder._se_v1("").intern();
        String stautsKey = StringDecoder._se_v1("").intern();

        // A 503 response also lands here, so its parsed retry delay survives while its result
        // status is forced to 2.
        if (!this.isSuccess()) {
            Logger.i(TAG, StringDecoder._se_v1("").intern());
            setResultStatus(2);
            return;
        }

        try {
            String strBody = StringUtils.byte2Str(this.rawBody);
            JSONObject jsonObject = new JSONObject(strBody);
            // -1 remains when neither key exists, and since it is neither 1 nor 0 it ends in the
            // failure branch below.
            int resultStatus = -1;
            boolean statusHasAccessToken = jsonObject.has(stautsKey);
            if (statusHasAccessToken) {
                resultStatus = jsonObject.getInt(stautsKey);
            } else {
                stautsKey = StringDecoder._se_v1("").intern();
                if (jsonObject.has(stautsKey)) {
                    resultStatus = jsonObject.getInt(stautsKey);
                } else {
                    Logger.e(TAG, StringDecoder._se_v1("").intern());
                }
            }
            this.setResultStatus(resultStatus);

            String bodyKey = StringDecoder._se_v1("").intern();
            // a status of 0 still carries a partial body when the body key is present
            boolean bodyHasAccessToken = resultStatus == 0 && strBody.contains(bodyKey);

            // neither a full nor a partial result: keep the error details
            if (resultStatus != 1 && bodyHasAccessToken != true) {
                this.setResultStatus(2);
                int errorCode;
                if (jsonObject.has(errorCodeKey)) {
                    // 9001 matches the constructor default, so a body without the error code key
                    // reports the same code as a failed parse.
                    errorCode = jsonObject.getInt(errorCodeKey);
                } else {
                    errorCode = 9001;
                }

                this.setErrorCode(errorCode);
                String message;
                if (jsonObject.has(messageKey)) {
                    message = jsonObject.getString(messageKey);
                } else {
                    message = "";
                }

                this.setMessage(message);
                return;
            }

            // getJSONObject throws when the body key is absent or not an object, for example a
            // status of 1 without a body; the catch below then turns the result into status 2.
            this.setBody(jsonObject.getJSONObject(bodyKey).toString());
            String url = "";
            // Only a partial result with status 0 reads nextUrl, and a missing key stores "";
            // status 1 keeps the constructor's "".
            if (bodyHasAccessToken) {
                if (jsonObject.has(nextUrlKey)) {
                    url = jsonObject.getString(nextUrlKey);
                }

                this.setNextUrl(url);
            }
        } catch (JSONException e) {
            // errorCode and message are not touched here, so a malformed body keeps 9001 and ""
            // from the constructor.
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            this.setResultStatus(2);
        }
    }

    private void parseHeaders() {
        // headers are only read for 200 and 503 responses
        if (!this.isSuccess() && !this.isServiceUnavailable()) {
            return;
        }

        // The copy is taken once and shared by both parsers below; only one of them runs, since
        // the status cannot be both 200 and 503.
        Map<String, String> originalHeader = this.copyHeaders();

        // get cache control time
        if (isSuccess()) {
            parseCacheControl(originalHeader);
        }

        // get retry after time
        if (isServiceUnavailable()) {
            parseRetryAfter(originalHeader);
        }
    }

    /**
     * Flattens each header to its first value only, so repeated headers lose later values. Lookups
     * on the result use exact key strings, because a HashMap does not ignore case.
     */
    private Map<String, String> copyHeaders() {
        Map<String, String> originalHeaders = new HashMap<String, String>(16);

        if (this.headers != null && this.headers.size() > 0) {
            for (Map.Entry<String, List<String>> header : this.headers.entrySet()) {
                originalHeaders.put(header.getKey(), header.getValue().get(0));
            }
        } else {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
        }

        return originalHeaders;
    }

    /**
     * Headers go first, so expireAt or duration is already set even when body parsing later fails.
     */
    private void parse() {
        this.parseHeaders();
        this.parseResponseBody();
    }

    public String getExpireAt() {
        return expireAt;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setTtlMillis(long ttlMillis) {
        this.ttlMillis = ttlMillis;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public long getTtlMillis() {
        return ttlMillis;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getBody() {
        return body;
    }

    public long getDuration() {
        return duration;
    }

    public String getServer() {
        return server;
    }

    /**
     * Only 503 counts; other error codes such as 500 skip header parsing entirely.
     */
    public boolean isServiceUnavailable() {
        return this.httpStatus == 503;
    }

    /**
     * Only 200 counts as success, so codes such as 204 or 304 keep result status 2 and no expiry
     * time.
     */
    public boolean isSuccess() {
        return this.httpStatus == 200;
    }
}
