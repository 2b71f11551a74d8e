package com.huawei.hms.framework.network.grs.cache;

import com.huawei.hms.framework.network.grs.local.GrsParams;
import com.huawei.hms.framework.network.grs.report.GrsReportInfo;

import java.util.concurrent.Callable;

/** A server query of the request manager; it leaves the pending list when done. */
public class QueryTask implements Callable<GrsResponse> {
    private final GrsRequestManager manager;
    private final GrsReportInfo reportInfo;
    private final String serviceName;
    private final GrsParams params;

    public QueryTask(GrsRequestManager manager, GrsReportInfo reportInfo, String serviceName, GrsParams params) {
        this.manager = manager;
        this.reportInfo = reportInfo;
        this.serviceName = serviceName;
        this.params = params;
    }

    @Override
    public GrsResponse call() {
        try {
            return new GrsServerQuery(reportInfo, GrsRequestManager.getCallback(manager))
                .a(GrsRequestManager.getExecutor(manager), serviceName, params);
        } finally {
            manager.removeTask(reportInfo.getBaseInfo().getGrsParasTag(false, true, reportInfo.getContext()));
        }
    }
}
