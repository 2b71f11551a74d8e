package com.huawei.hms.framework.network.grs.cache;

import com.huawei.hms.framework.network.grs.GrsQueryCallback;
import com.huawei.hms.framework.network.grs.local.GrsParams;
import com.huawei.hms.framework.network.grs.report.GrsReportInfo;

/** An asynchronous server query: runs the query and hands the result to the callback. */
public class AsyncQueryTask implements Runnable {
    private final GrsRequestManager manager;
    private final GrsReportInfo reportInfo;
    private final String serviceName;
    private final GrsParams params;
    private final GrsQueryCallback callback;

    public AsyncQueryTask(GrsRequestManager manager, GrsReportInfo reportInfo, String serviceName, GrsParams params,
        GrsQueryCallback callback) {
        this.manager = manager;
        this.reportInfo = reportInfo;
        this.serviceName = serviceName;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        GrsRequestManager.deliverResult(manager, manager.queryConfig(reportInfo, serviceName, params), callback);
    }
}
