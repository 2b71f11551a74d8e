/*
 * Turns GrsResponse objects into ordered key-value maps for analytics events and submits batches
 * of responses for background reporting. toReportMap delegates to buildReportMap, which records
 * either exception details or the HTTP status and error code, followed by the host, the timing
 * fields and the start time. report submits an AnalyticsReportTask to the analytics helper's
 * executor only when a context and a non-empty list are given and reporting is enabled for that
 * context.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

/**
 * Builds the report data for GRS responses and submits it to HiAnalytics.
 */
public class RequestReporter {
    /**
     * Builds the report data for a GRS response.
     *
     * @param response Request response content.
     * @return Report data for HiAnalytics.
     */
    public static LinkedHashMap toReportMap(GrsResponse response) {
        // Only forwards the call; buildReportMap does all of the work.
        return buildReportMap(response);
    }


    /**
     * Submits a report task for the given responses when reporting is enabled.
     *
     * @param reporterList The responses to report.
     * @param context      Context needed for the report.
     */
    public static void report(ArrayList<GrsResponse> reporterList, long seqId, JSONArray apiName, Context context) {
        // A null context, a null list or an empty list silently sends nothing.
        if (context != null && reporterList != null && reporterList.size() > 0) {
            if (HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
                // Reporting runs asynchronously on the helper's executor; this method does not
                // wait for it to finish.
                HianalyticsHelper.getInstance().getReportExecutor().submit(new AnalyticsReportTask(seqId, context, reporterList, apiName));
            }
        }
    }

    private static LinkedHashMap<String, String> buildReportMap(GrsResponse grsResponse) {
        LinkedHashMapPack eventMap = new LinkedHashMapPack();
        Exception exception = grsResponse.getException();
        String errorCodeStr = StringDecoder.decode("").intern();
        String errorNameStr = StringDecoder.decode("").intern();
        // An exception takes precedence: its code, class name and anonymized message fill the
        // error fields, and the HTTP status is not recorded.
        if (exception != null) {
            eventMap.put(errorCodeStr, ExceptionCode.getErrorCodeFromException(exception));
            eventMap.put(errorNameStr, exception.getClass().getSimpleName());
            String exceptionMessage = StringUtils.anonymizeMessage(exception.getMessage());
            eventMap.put(StringDecoder.decode("").intern(), exceptionMessage);
        } else {
            // Without an exception, the same two keys hold the HTTP status and the response's
            // error code instead.
            eventMap.put(errorCodeStr, grsResponse.getHttpStatus());
            eventMap.put(errorNameStr, grsResponse.getErrorCode());
        }
        String ipInfo = StringDecoder.decode("").intern();
        try {
            // Only the host part of the server URL is reported; a malformed URL leaves this entry
            // out after logging a warning.
            URL url = new URL(grsResponse.getServer());
            eventMap.put(ipInfo, url.getHost());
        } catch (MalformedURLException e) {
            Logger.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e);
        }
        long intermediateValue = grsResponse.getTtlMillis();
        eventMap.put(StringDecoder.decode("").intern(), intermediateValue);
        long cacheTime = grsResponse.getCacheTime();
        eventMap.put(StringDecoder.decode("").intern(), cacheTime);
        eventMap.put("", grsResponse.getStartTime());
        return eventMap.getAll();
    }
}
