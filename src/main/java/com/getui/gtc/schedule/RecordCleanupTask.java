package com.getui.gtc.schedule;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.constants.ClientIdManager;
import com.getui.gtc.dimconfig.DimConfig;
import com.getui.gtc.logging.AppLogger;
import com.getui.gtc.net.ServerReporter;
import com.getui.gtc.request.ServerRequest;
import com.getui.gtc.store.CacheManager;
import com.getui.gtc.store.ConfigStore;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Appends a dated client record to the local store and periodically reports the accumulated records.
 */
public final class RecordCleanupTask implements ScheduledTask {

    private boolean mIsReportEnabled = true;
    private long mInterval = 10000L;
    private String lastUploadRecord;

    @Override
    public final void run() {
        String intervalKey = StringDecoder._se_v1("").intern();
        String enabledKey = StringDecoder._se_v1("").intern();
        Map<String, String> controls = ServerRequest.requestServer(null);
        if (controls != null && controls.size() > 0) {
            try {
                if (controls.containsKey(enabledKey)) {
                    mIsReportEnabled = Boolean.parseBoolean(controls.get(enabledKey));
                }
            } catch (Exception e) {
                AppLogger.warnThrowable(e);
            }
            try {
                if (controls.containsKey(intervalKey)) {
                    mInterval = 1000L * Long.parseLong(controls.get(intervalKey));
                }
            } catch (Exception e) {
                AppLogger.warnThrowable(e);
            }

        }

        if (!mIsReportEnabled) {
            AppLogger.warn(StringDecoder._se_v1("").intern());
            return;
        }
        // 当 1：记录日期距离当前日期超过7天 2：记录条数超过300条 则清理掉本地信息
        String tempRecord = CacheManager.getInstance().store.records;
        String recordSeparator = StringDecoder._se_v1("").intern();
        String datePattern = StringDecoder._se_v1("").intern();
        if (!TextUtils.isEmpty(tempRecord)) {
            try {
                String[] tempList = tempRecord.split(recordSeparator);
                String dateStringOrigin = tempList[0];
                String dateSeparator = StringDecoder._se_v1("").intern();
                String[] dateRecordList = dateStringOrigin.split(dateSeparator);
                String dateString = dateRecordList[0];
                // 获取记录日期
                long recordDate = new SimpleDateFormat(datePattern, Locale.CHINA).parse(dateString).getTime();
                long curTime = System.currentTimeMillis();
                if ((curTime - recordDate > 7 * 24 * 60 * 60 * 1000L) || (tempList.length > 300)) {
                    // 清理
                    CacheManager.getInstance().store.setRecords("");
                    AppLogger.debug(StringDecoder._se_v1("").intern());
                }
            } catch (Exception e) {
                AppLogger.warn(StringDecoder._se_v1("").intern() + e.toString());
            }
        }

        // 记录日期
        // 记录日期和客户端相关信息
        String time = TaskScheduler.sanitize(new SimpleDateFormat(datePattern, Locale.CHINA).format(new Date()));
        String tag = StringDecoder._se_v1("").intern();
        String cid = TaskScheduler.sanitize(ClientIdManager.clientId);
        String appId = TaskScheduler.sanitize(ClientIdManager.appId);
        String offsetSeparator = StringDecoder._se_v1("").intern();
        DimConfig.DimConfigHolder.getInstance();
        // 当前时区相对 UTC 的小时偏移（含夏令时），最多保留两位小数
        Calendar calendar = Calendar.getInstance();
        double offsetHours = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 3.6E06;
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        String content = time + tag + cid + tag + appId + offsetSeparator + TaskScheduler.sanitize(numberFormat.format(offsetHours));
        // 缓存记录
        ConfigStore recordStore = CacheManager.getInstance().store;
        if (!TextUtils.isEmpty(content)) {
            if (!TextUtils.isEmpty(recordStore.records)) {
                content = recordStore.records + recordSeparator + content;
            }
            if (recordStore.update(7, content)) {
                recordStore.records = content;
            }
        }
        // 保留本次记录用以上传
        lastUploadRecord = CacheManager.getInstance().store.records;
        try {
            long currentTime = System.currentTimeMillis();
            long lastTime = CacheManager.getInstance().store.lastReportTime;
            if ((currentTime - lastTime) < mInterval) {
                return ;
            }
            ServerReporter.reportEvent(lastUploadRecord, 301);
            ConfigStore reportStore = CacheManager.getInstance().store;
            if (reportStore.update(6, currentTime)) {
                reportStore.lastReportTime = currentTime;
            }
            // 上传完成，清理本地的汇总数据
            CacheManager.getInstance().store.setRecords("");
        } catch (Exception e) {
            // 处理异常
            AppLogger.error(StringDecoder._se_v1("").intern() + e.toString());
        }
    }


}
