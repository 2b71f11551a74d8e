/*
 * Builds the analytics data record for GRS reports: it starts from the base analytics fields and
 * then adds two fixed key-value pairs through the inherited put.
 */
package com.huawei.hms.framework.network.grs.report;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class GrsReportData extends HianalyticsBaseData {
    /**
     * The tag is taken from the HianalyticsBaseData class name, not from this subclass.
     */
    public static final String TAG = HianalyticsBaseData.class.getSimpleName();

    /**
     * Generate data bean for GRS.
     */
    public GrsReportData() {
        super();
        put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

}
