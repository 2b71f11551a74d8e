/*
 * Runs as a task that folds a list of responses into one analytics event holding the timestamp and
 * network type. The event also takes the report map of the first response with HTTP 200, or of the
 * last response if none has 200. The chosen response is removed from the shared list, and every
 * other response is appended to the passed-in JSON array. That array, if nonempty, is added to the
 * event as one string. The event is then logged and sent through the analytics helper, so both the
 * list and the array are changed by each run.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.report.GrsReportData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class AnalyticsReportTask implements Runnable {
    public final long now;
    public final Context context;
    public final ArrayList<GrsResponse> rawResmananges;
    public final JSONArray reports;

    public AnalyticsReportTask(long now, Context context, ArrayList<GrsResponse> rawResponse, JSONArray reports) {
        this.now = now;
        this.context = context;
        this.rawResmananges = rawResponse;
        this.reports = reports;
    }

    @Override
    public void run() {
        boolean isJsonMessageHas200 = false;
        HianalyticsBaseData grsReportData = new GrsReportData();
        grsReportData.put(StringDecoder._se_v1("").intern(), now);
        grsReportData.put(StringDecoder._se_v1("").intern(), NetworkUtil.getNetworkType(context));

        // Only the first 200 response is merged, and the break ends the loop right after the
        // remove so the for-each never advances over the list it just changed.
        for (GrsResponse rawResman : this.rawResmananges) {
            if (rawResman.isSuccess()) {
                grsReportData.put(RequestReporter.toReportMap(rawResman));
                this.rawResmananges.remove(rawResman);
                isJsonMessageHas200 = true;
                break;
            }
        }

        // With no 200 response the last element is reported instead: for failing responses [a, b,
        // c], c goes into the event and a and b go into the array.
        if (!isJsonMessageHas200) {
            if (this.rawResmananges.size() > 0) {
                GrsResponse rawResman = this.rawResmananges.get(this.rawResmananges.size() - 1);
                grsReportData.put(RequestReporter.toReportMap(rawResman));
                this.rawResmananges.remove(rawResman);
            }
        }

        // the remaining responses go into the reports array
        if (this.rawResmananges.size() > 0) {
            for (GrsResponse response : this.rawResmananges) {
                JSONObject obj = new JSONObject(RequestReporter.toReportMap(response));
                reports.put(obj);
            }
        }

        // The length check also counts entries the caller put into the array beforehand, so those
        // are reported even when the list had only one response.
        if (reports.length() > 0) {
            String report = reports.toString();
            grsReportData.put(StringDecoder._se_v1("").intern(), report);
        }
        JSONObject object = new JSONObject(grsReportData.get());
        Logger.d(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            object);
        HianalyticsHelper.getInstance().onEvent(grsReportData.get(),
            StringDecoder._se_v1("").intern());
    }
}
