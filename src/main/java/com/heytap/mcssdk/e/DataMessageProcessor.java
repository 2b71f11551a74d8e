/*
 * Handles data messages of type 4103 on a background thread. A message whose command is 1 has its
 * notification cancelled by notify ID, and one statistics event is reported for it. Every other
 * message is passed to the app's data-message callback. When no callback is supplied, nothing
 * runs, not even the cancel, because the null check wraps the whole task.
 */
package com.heytap.mcssdk.e;

import android.app.NotificationManager;
import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.ThreadUtil;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMessageProcessor implements Processor
{
    private static final int a = 1;

    /**
     * With a null context it returns after a debug log, so neither the cancel nor the statistics
     * report happens.
     */
    private void cancelNotification (Context context,
                                  DataMessage dataMessage)
    {
        if (null == context)
        {
            LogUtil.debug(StringDecoder._se_v1("").intern());
            return;
        }
        LogUtil.debug(StringDecoder._se_v1("").intern() + dataMessage.getStatisticsExtra()
                                        + StringDecoder._se_v1("").intern()
                                        + dataMessage.getNotifyID()
                                        + StringDecoder._se_v1("").intern()
                                        + dataMessage.getTaskID());

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
        // Cancels by notify ID alone, with no tag, and reports only after the cancel call returns.
        mNotificationManager.cancel(dataMessage.getNotifyID());
        reportStatistic(context, dataMessage);
    }

    /**
     * Builds a one-entry map from the message's event ID to a one-element list, which is the shape
     * StatisticUtils.statisticEvent accepts, so each call reports exactly one message.
     */
    private void reportStatistic(Context context, DataMessage msg)
    {
        Map<String, List<DataMessage>> map = new HashMap();
        List<DataMessage> list = new ArrayList();
        list.add(msg);
        map.put(msg.getEventId(), list);
        StatisticUtils.statisticEvent(context, map);
    }

    @Override
    public void process(final Context context, BaseMode baseMode, final IDataMessageCallBackService iDataMessageService)
    {
        if (null == baseMode)
        {
            return;
        }
        if (baseMode.getType() == 4103)
        {
            final DataMessage dataMessage = (DataMessage)baseMode;
            // A null callback drops the message silently, with no log, whatever its command.
            if (null != iDataMessageService)
            {
                ThreadUtil.execute(new Runnable()
                        {
                            public void run()
                            {
                                // Message command 1 cancels the notification and reports it instead of passing the message on
                                if (dataMessage.getMsgCommand() == 1)
                                {
                                    cancelNotification(context, dataMessage);
                                }
                                else
                                {
                                    iDataMessageService.processMessage(context, dataMessage);
                                }
                            }
                        });
            }
        }
    }
}
