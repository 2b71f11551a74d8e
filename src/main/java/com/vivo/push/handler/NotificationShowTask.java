/*
 * Decides, on the notify executor, whether and how a notification is shown. It first offers the
 * message, converted by NotificationParser, to the handler's callback; if the callback returns
 * true, only event 2120 is reported and nothing is shown. Next, a positive value from
 * checkNotifyStatus is logged and reported as the event code itself, and the show stops. Otherwise
 * it picks a big picture URL, may drop it on mobile data, and starts BigPictureLoader with the
 * icon URL and that picture URL. The loader's callback is an ImageCallbackAdapter, which reads the
 * handler and command back through this task.
 */
package com.vivo.push.handler;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.command.NotifyMessageCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppInfoUtils;
import com.vivo.push.util.BigPictureLoader;
import com.vivo.push.util.Logger;
import com.vivo.push.util.NetworkUtils;
import com.vivo.push.util.NotificationParser;
import com.vivo.push.util.StatisticsUtil;

import java.util.HashMap;
import java.util.List;

/**
 * desc: 显示消息
 * <p>
 */

final class NotificationShowTask implements Runnable {
    public final NotificationHandler handler;
    /**
     * The item is not only read: run may clear its cover and pure picture URLs before loading.
     */
    public final InsideNotificationItem item;
    public final NotifyMessageCommand command;

    public NotificationShowTask(NotificationHandler handler, InsideNotificationItem item, NotifyMessageCommand command) {
        this.handler = handler;
        this.item = item;
        this.command = command;
    }

    @Override
    public final void run() {
        // A true return means the app's callback took the message itself, so this task only
        // records the event.
        if (handler.callback.onNotificationMessageArrived(handler.context, NotificationParser.toNotificationMessage(item))) {
            StringBuilder logMsg = new StringBuilder(StringDecoder._se_v1("").intern());
            logMsg.append(handler.context.getPackageName()).append(StringDecoder._se_v1("").intern());
            Logger.info(StringDecoder._se_v1("").intern(), logMsg.toString());
            Logger.logInfo(handler.context, StringDecoder._se_v1("").intern());
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder._se_v1("").intern(), String.valueOf(command.getSequence()));
            String packageName = AppInfoUtils.getAppInfo(handler.context, handler.context.getPackageName());
            if (!TextUtils.isEmpty(packageName)) {
                params.put(StringDecoder._se_v1("").intern(), packageName);
            }
            StatisticsUtil.reportEvent(2120L, params);
            return;
        }

        // Zero or a negative status lets the show continue; any positive status stops it.
        int i = handler.checkNotifyStatus();
        if (i > 0) {
            StringBuilder logMsg = new StringBuilder(StringDecoder._se_v1("").intern());
            String packageName = handler.context.getPackageName();
            logMsg.append(packageName).append(StringDecoder._se_v1("").intern()).append(i);
            Logger.info(StringDecoder._se_v1("").intern(), logMsg.toString());
            Logger.logInfo(handler.context, StringDecoder._se_v1("").intern() + i);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder._se_v1("").intern(), String.valueOf(command.getSequence()));
            String packageName2 = AppInfoUtils.getAppInfo(handler.context, handler.context.getPackageName());
            if (!TextUtils.isEmpty(packageName2)) {
                params.put(StringDecoder._se_v1("").intern(), packageName2);
            }
            // The status doubles as the event code: a status of 2 is reported as event 2, with the
            // sequence and app info.
            StatisticsUtil.reportEvent(i, params);
            return;
        }

        boolean showOnMobileNet = NotificationShowTask.this.item.isShowBigPicOnMobileNet();
        NotificationHandler.DownloadCallback downloadCallback = new ImageCallbackAdapter(NotificationShowTask.this);

        // The loader is built before the picture URL is chosen; whether it may use the network
        // comes from the callback's isAllowNet.
        AsyncTask<String, Void, List<Bitmap>> executor = new BigPictureLoader(handler.context,
                NotificationShowTask.this.item, NotificationShowTask.this.command.getSequence(),
                handler.callback.isAllowNet(handler.context), downloadCallback);

        // The pure picture URL is preferred; the cover URL is used only when the pure one is null
        // or empty.
        String bigPicUrl = NotificationShowTask.this.item.getPurePicUrl();
        if (TextUtils.isEmpty(bigPicUrl)) {
            bigPicUrl = NotificationShowTask.this.item.getCoverUrl();
        }

        if (!TextUtils.isEmpty(bigPicUrl)) {
            String default_msg = StringDecoder._se_v1("").intern();
            String msg_1 = default_msg + showOnMobileNet;
            Logger.debug(StringDecoder._se_v1("").intern(), msg_1);
            // When the item does not allow big pictures on mobile data, the current network type
            // decides whether the picture is kept.
            if (!showOnMobileNet) {
                Logger.logError(handler.context, StringDecoder._se_v1("").intern());
                // 0: not connected, 1: mobile, 2: wifi, 3: other
                int netState = 0;

                NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(handler.context);
                // With no active network, or one that is not connected, netState stays 0 and the
                // picture is kept.
                if (networkInfo != null && networkInfo.getState() ==
                        NetworkInfo.State.CONNECTED) {
                    int type = networkInfo.getType();
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        netState = 2;
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        netState = 1;
                    } else {
                        netState = 3;
                    }
                }

                // no big picture over mobile data
                if (netState == 1) {
                    // Both URLs are cleared on the shared item, so later reads of the item also
                    // see no pictures.
                    NotificationShowTask.this.item.clearCoverUrl();
                    NotificationShowTask.this.item.clearPurePicUrl();
                    // The loader then receives a null picture URL and loads only the icon.
                    bigPicUrl = null;
                }
            } else {
                Logger.logError(handler.context, StringDecoder._se_v1("").intern());
            }
        }
        // The icon URL comes first and the big picture URL second; the second may be null or empty
        // when no picture applies.
        executor.execute(NotificationShowTask.this.item.getIconUrl(), bigPicUrl);
    }


}
