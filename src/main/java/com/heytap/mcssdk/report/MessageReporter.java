package com.heytap.mcssdk.report;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.Collections;

/** Reports that a data message arrived, as one statistic event. */
public class MessageReporter {
    public static void report(Context context, String eventId, DataMessage message) {
        if (message == null) {
            return;
        }
        StatisticUtils.statisticEvent(context, Collections.singletonMap(eventId, Collections.singletonList(message)));
    }
}
