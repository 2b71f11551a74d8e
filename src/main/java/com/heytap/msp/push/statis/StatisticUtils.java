package com.heytap.msp.push.statis;

import android.content.Context;

import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.Map;

/**
 * Reports message events. The receiver of the statistics is the vendor's push app, outside this
 * app: each event is written to the push SDK's log.
 */
public class StatisticUtils {
    public static void statisticEvent(Context context, Map<String, List<DataMessage>> events) {
        for (Map.Entry<String, List<DataMessage>> event : events.entrySet()) {
            for (DataMessage message : event.getValue()) {
                LogUtil.debug("statistic event " + event.getKey() + " task " + message.getTaskID());
            }
        }
    }
}
