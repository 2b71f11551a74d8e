/*
 * Handles a pass-through command. Unlike the notification handler, it sends the TokenCommand
 * first, for every command, before any check. It then stops with a MapCommand carrying the
 * sequence and app info: code 1020 when push is disabled, or 1021 when signature verification is
 * requested and fails. A command that passes and has a message goes to PushExecutor.runTask as a
 * PassThroughTask. One without a message is only logged.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.PushExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.MapCommand;
import com.vivo.push.command.PassThroughCommand;
import com.vivo.push.command.TokenCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.AppInfoUtils;
import com.vivo.push.util.Logger;

import java.util.HashMap;

/**
 * desc: 处理透传消息
 * <p>
 */
final class PassThroughHandler extends BaseNotifyHandler {
    public PassThroughHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        // There is no null check: the command must be a non-null PassThroughCommand, or the cast
        // or getSequence throws.
        PassThroughCommand command = (PassThroughCommand) pushCommand;
        // The token goes out before the enable and signature checks, so commands later rejected
        // still produce one.
        TokenCommand tokenCommand = new TokenCommand(String.valueOf(command.getSequence()));
        PushClient.getInstance().sendCommand(tokenCommand);

        boolean enablePush = ClientConfigManagerImpl.getInstance(context).isEnablePush();
        String extra_params = StringDecoder._se_v1("").intern();
        String extra_sequence = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        if (!enablePush) {
            StringBuilder msg = new StringBuilder(StringDecoder._se_v1("").intern());
            // The log line includes the whole command through its toString.
            msg.append(pushCommand).append("");
            Logger.verbose(tag, msg.toString());
            MapCommand mapCommand = new MapCommand(1020L);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(extra_sequence, String.valueOf(command.getSequence()));
            String packageName = AppInfoUtils.getAppInfo(context, context.getPackageName());
            if (!TextUtils.isEmpty(packageName)) {
                params.put(extra_params, packageName);
            }
            mapCommand.setExtras(params);
            PushClient.getInstance().sendCommand(mapCommand);
            return;
        }
        // Verification is reached only when push is enabled; without the client's request,
        // messages go on without verification.
        if (PushClient.getInstance().shouldVerifySignature()) {

            if (!verifySignature(AppInfoUtils.getPublicKey(context),
                    command.getJson(), command.getSignature())) {
                MapCommand mapCommand = new MapCommand(1021L);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(extra_sequence, String.valueOf(command.getSequence()));
                String packageName = AppInfoUtils.getAppInfo(context, context.getPackageName());
                if (!TextUtils.isEmpty(packageName)) {
                    params.put(extra_params, packageName);
                }
                mapCommand.setExtras(params);
                PushClient.getInstance().sendCommand(mapCommand);
                return;
            }
        }
        UnvarnishedMessage message = command.getMessage();
        if (message != null) {
            int targetType = message.getTargetType();
            String targetContent = message.getTragetContent();
            Logger.verbose(tag, new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(targetType)
                    .append(StringDecoder._se_v1("").intern())
                    .append(targetContent)
                    .toString());
            // Pass-through work uses PushExecutor.runTask rather than the notify runner used for
            // notifications.
            PushExecutor.runTask(new PassThroughTask(this, message));
        } else {
            // A missing message only logs an error: unlike the notification handler, nothing is
            // reported and no MapCommand is sent.
            Logger.error(tag, "");
        }
    }
}
