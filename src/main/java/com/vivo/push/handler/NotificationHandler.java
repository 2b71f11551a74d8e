/*
 * Handles an incoming notification command through a fixed order of checks: the app switch, then
 * the push-enable flag, then the signature when the client requests verification. The first failed
 * check sends a MapCommand with code 2101, 1020 or 1021 carrying the sequence and app info, and
 * handling stops there. Once the app switch passes, a TokenCommand with the sequence is sent
 * before the remaining checks. A command that passes every check and has a notification item goes
 * to PushExecutor as a NotificationShowTask, which reads this handler's context and callback. A
 * command with no item is reported with result 1027.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.PushExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.MapCommand;
import com.vivo.push.command.NotifyMessageCommand;
import com.vivo.push.command.TokenCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.AppInfoUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.StatisticsUtil;

import java.security.PublicKey;
import java.util.HashMap;

/**
 * desc: 处理通知栏消息
 * <p>
 */
public final class NotificationHandler extends BaseNotifyHandler {

    public NotificationHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        String str = StringDecoder._se_v1("").intern();
        // A null command only logs an error: nothing is sent and nothing is reported.
        if (pushCommand == null) {
            Logger.error(str, "");
            return;
        }

        boolean isEnablePush = ClientConfigManagerImpl.getInstance(context).isEnablePush();
        // Precondition: the command must be a NotifyMessageCommand, or this cast throws
        // ClassCastException.
        NotifyMessageCommand messageCommand = (NotifyMessageCommand) pushCommand;
        boolean appSwitch = AppUtils.isAppSwitchOn(context, context.getPackageName());
        // These two keys are shared by all three failure branches, so every failure map has the
        // same shape.
        String extra_params = StringDecoder._se_v1("").intern();
        String extra_sequence = StringDecoder._se_v1("").intern();
        // When the app switch is off, handling stops before the TokenCommand, so no token is sent
        // for this sequence.
        if (!appSwitch) {
            MapCommand mapCommand = new MapCommand(2101L);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(extra_sequence,
                    String.valueOf(messageCommand.getSequence()));
            String packageName = AppInfoUtils.getAppInfo(context,
                    context.getPackageName());
            if (!TextUtils.isEmpty(packageName)) {
                params.put(extra_params, packageName);
            }
            mapCommand.setExtras(params);
            PushClient.getInstance().sendCommand(mapCommand);
            return;
        }

        // The token is sent for every command that passes the app switch, including ones that then
        // fail the enable or signature check.
        TokenCommand tokenCommand = new TokenCommand(String.valueOf(messageCommand
                .getSequence()));
        PushClient.getInstance().sendCommand(tokenCommand);

        StringBuilder msg = new StringBuilder(StringDecoder._se_v1("").intern());
        msg.append(context.getPackageName()).append(StringDecoder._se_v1("").intern()).append(isEnablePush);
        Logger.verbose(str, msg.toString());
        if (!isEnablePush) {
            MapCommand mapCommand = new MapCommand(1020L);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(extra_sequence,
                    String.valueOf(messageCommand.getSequence()));
            String packageName = AppInfoUtils.getAppInfo(context,
                    context.getPackageName());
            if (!TextUtils.isEmpty(packageName)) {
                params.put(extra_params, packageName);
            }
            mapCommand.setExtras(params);
            PushClient.getInstance().sendCommand(mapCommand);
            return;
        } else if (PushClient.getInstance().shouldVerifySignature()) {
            PublicKey rsaKey = AppInfoUtils.getPublicKey(context);
            // verifySignature checks the command's JSON against its signature using the public key
            // AppInfoUtils supplies for this context.
            if (!verifySignature(rsaKey, messageCommand.getJson(),
                    messageCommand.getSignature())) {
                MapCommand mapCommand = new MapCommand(1021L);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(extra_sequence,
                        String.valueOf(messageCommand.getSequence()));
                String packageName = AppInfoUtils.getAppInfo(context,
                        context.getPackageName());
                if (!TextUtils.isEmpty(packageName)) {
                    params.put(extra_params, packageName);
                }
                mapCommand.setExtras(params);
                PushClient.getInstance().sendCommand(mapCommand);
                return;
            }
        }
        InsideNotificationItem insideNotificationItem = messageCommand.getNotificationItem();
        if (insideNotificationItem != null) {
            int targetType = insideNotificationItem.getTargetType();
            String targetContent = insideNotificationItem.getTragetContent();
            StringBuilder msg2 = new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(targetType).append(StringDecoder._se_v1("").intern())
                    .append(targetContent);
            Logger.verbose(str, msg2.toString());
            // The task runs through PushExecutor.runNotifyTask, so handle can return before the
            // notification is shown or its pictures are loaded.
            PushExecutor.runNotifyTask(new NotificationShowTask(this,
                    insideNotificationItem, messageCommand));
        } else {
            Logger.error(str, StringDecoder._se_v1("").intern());
            StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
            sb.append(messageCommand.getSequence());
            Logger.logDebug(context, sb.toString());
            // A missing item is logged twice and reported as result 1027 for the sequence, but no
            // MapCommand is sent.
            StatisticsUtil.reportResult(context, messageCommand.getSequence(), 1027L);
        }
    }


    /**
     * ImageCallbackAdapter implements this, and NotificationShowTask passes an instance to
     * BigPictureLoader with each picture load.
     */
    public interface DownloadCallback {
        void onSuccess();

        void onFailure();
    }

}
