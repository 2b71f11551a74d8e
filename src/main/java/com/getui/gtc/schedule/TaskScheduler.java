package com.getui.gtc.schedule;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.util.ScheduleQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manages periodic scheduled tasks (record cleanup and reporting).
 */
public final class TaskScheduler {

    private static List<ScheduledTask> tasks = new ArrayList<>();
    private static AtomicBoolean isStart = new AtomicBoolean(false);

    static {
        tasks.add(new RecordCleanupTask());
        tasks.add(new AppInfoReportTask());
    }

    /**
     * 防注入的过滤方法
     * @param src 待检测的字符串
     * @return 过滤后的字符串
     */
    public static String sanitize(String src) {
        if (TextUtils.isEmpty(src)){
            return "";
        }
        String pStr = StringDecoder._se_v1("").intern();
        if (src.contains(pStr)) {
            src = src.replace(pStr,StringDecoder._se_v1("").intern());
        }
        return src;
    }

    public static void start() {
        if (isStart.getAndSet(true)) {
            return;
        }
        for (ScheduledTask t : tasks) {
            ScheduleQueue.getInstance().addSchedule(t, 10000L);
        }
    }
}
