/*
 * Performs one HTTPS request whose body is a string read from the task's parameters, times it, and
 * wraps the outcome in a GrsResponse. That response is handed to the registered callback and also
 * returned from call(). call() opens the connection through GrsHttpsConnector using the URL,
 * context and service name held by BaseRequestTask. It writes the body, reads the response stream
 * only on HTTP 200, and collects the headers before disconnecting. Both a completed exchange and
 * an IOException produce a response carrying the elapsed time, so the callback sees failures as
 * well as successes.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.GrsParams;
import com.huawei.hms.framework.network.grs.connection.GrsHttpsConnector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends a request with a body taken from the request parameters and delivers the resulting
 * GrsResponse to the callback.
 *
 */
public class BodyRequestTask extends BaseRequestTask implements Callable<GrsResponse> {
    private static final String TAG = "";


    /**
     * Passes every argument, including the params that supply the request body, to
     * BaseRequestTask, whose getters call() reads back.
     */
    public BodyRequestTask(String url, int retry, RequestCallback callback, Context context, String serviceName,
                           GrsBaseInfo grsBaseInfo, GrsParams params) {
        super(url, retry, callback, context, serviceName, grsBaseInfo, params);
    }

    /**
     * Returns null without calling the callback when no connection can be created; otherwise it
     * always returns a non-null response.
     */
    @Override
    public GrsResponse call() {
        GrsResponse response;
        // Intermediate variable
        byte[] responseRtn = null;

        int responseCode;
        long timeValidity;
        HttpsURLConnection connection;
        long startTime = 0;
        Logger.i(TAG, StringDecoder.decode("").intern());


        // elapsedRealtime is a monotonic clock, so the measured duration is not skewed by
        // wall-clock changes during the request.
        long elapsedRT = SystemClock.elapsedRealtime();
        long timeStamp;

        try {
            // Set inside the try but before any call that can throw, so it holds the wall-clock
            // start even on the IOException path.
            startTime = System.currentTimeMillis();
            connection = GrsHttpsConnector.createConnection(getUrl(), getContext(), getServiceName());
            if (connection == null) {
                Logger.w(TAG, StringDecoder.decode("").intern());
                return null;
            }
            connection.setRequestProperty(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            connection.setRequestMethod(StringDecoder.decode("").intern());
            // Output must be enabled before connect and getOutputStream, otherwise the body cannot
            // be written.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.connect();
            // Write the data
            OutputStream os = connection.getOutputStream();
            // Falls back to an empty string when the parameter is absent, so an empty body is sent
            // instead of failing.
            String content = getParams().get(StringDecoder.decode("").intern(), "");
            os.write(content.getBytes(StringDecoder.decode("").intern()));
            os.close();

            responseCode = connection.getResponseCode();

            // Only a 200 status reads the body; any other status leaves responseRtn null, and it
            // is replaced by an empty array below.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream input = null;
                try {
                    input = connection.getInputStream();
                    responseRtn = IoUtils.toByteArray(input);
                } finally {
                    IoUtils.closeSecure(input);
                }
            }
            // The headers are captured before disconnect so they are still available from the
            // connection.
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            connection.disconnect();

            long elapsedRT2 = SystemClock.elapsedRealtime();
            long timeStamp2 = System.currentTimeMillis();

            // Example: an elapsedRT of 1000 and an elapsedRT2 of 1350 give a timeValidity of 350
            // ms.
            timeValidity = elapsedRT2 - elapsedRT;
            timeStamp = timeStamp2;

            // Ensures GrsResponse never receives a null body, for example on a 404 status.
            if (null == responseRtn) {
                responseRtn = new byte[0];
            }
            response = new GrsResponse(responseCode, headerFields, responseRtn, (timeValidity));
        } catch (IOException e) {
            long elapsedRT2 = SystemClock.elapsedRealtime();
            long timeStamp2 = System.currentTimeMillis();
            timeValidity = elapsedRT2 - elapsedRT;
            timeStamp = timeStamp2;
            Logger.w(TAG, StringDecoder.decode("").intern(), e);
            response = new GrsResponse(e, timeValidity);
        }
        // Save the response information and related information to the GrsResponse.
        response.setServer(getUrl());
        response.setRetry(getRetry());
        // Records the wall-clock time taken before the connection was created, and on the next
        // line the wall-clock time after it finished.
        response.setTtlMillis(startTime);
        response.setCacheTime(timeStamp);
        // Deliver the response to the callback.
        if (getCallback() != null) {
            getCallback().onComplete(response);
        }
        return response;
    }
}
