/*
 * Removes a shown notification whose id arrives as the timestamp of a TimestampCommand, optionally
 * gated by a signature check. When PushClient has signature checking on and verifySignature
 * rejects the command's timestamp string and signature under the app's verify key, nothing is
 * removed. Instead a MapCommand of type 1021 carrying the sequence, plus the app version when
 * known, is sent through PushClient. Otherwise NotifyAdapterUtil removes the notification; success
 * is logged and reported to statistics with code 1031, and failure is logged.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.command.MapCommand;
import com.vivo.push.command.TimestampCommand;
import com.vivo.push.util.AppInfoUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.StatisticsUtil;

import java.util.HashMap;

final class NotifyRepealHandler extends BaseNotifyHandler {
    public NotifyRepealHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        TimestampCommand timestampCommand = (TimestampCommand) pushCommand;
        boolean verifyEnabled = PushClient.getInstance().isSignatureCheckEnabled();
        String tag = StringDecoder.decode("").intern();
        // Because of short-circuiting, verifySignature is not called at all when checking is
        // disabled.
        if (verifyEnabled && !verifySignature(AppInfoUtils.getVerifyKey(this.context), timestampCommand.getTimestampString(), timestampCommand.getSignature())) {
            Logger.debug(tag, StringDecoder.decode("").intern());
            MapCommand mapCommand = new MapCommand(1021L);
            HashMap<String, String> extras = new HashMap<>();
            String sequence = String.valueOf(timestampCommand.getSequence());
            extras.put(StringDecoder.decode("").intern(), sequence);
            String appVersion = AppInfoUtils.getAppVersion(this.context, this.context.getPackageName());
            // TextUtils.isEmpty is true for null or "", so the version entry is added only when a
            // real value was found.
            if (!TextUtils.isEmpty(appVersion)) {
                extras.put(StringDecoder.decode("").intern(), appVersion);
            }
            mapCommand.setExtras(extras);
            PushClient.getInstance().sendCommand(mapCommand);
        } else {
            // The command's timestamp is used directly as the notification id to remove.
            boolean repealNotifyById = NotifyAdapterUtil.repealNotifyById(this.context, timestampCommand.getTimestamp());
            Logger.debug(tag, new StringBuilder(StringDecoder.decode("").intern()).append(timestampCommand.getTimestamp()).append(StringDecoder.decode("").intern()).append(repealNotifyById).toString());
            if (repealNotifyById) {
                Logger.logSuccess(this.context, new StringBuilder(StringDecoder.decode("").intern()).append(timestampCommand.getTimestamp()).toString());
                StatisticsUtil.report(this.context, timestampCommand.getTimestamp(), 1031L);
                // This return means the failure logs below run only when removal returned false.
                return;
            }
            Logger.debug(tag, new StringBuilder(StringDecoder.decode("").intern()).append(timestampCommand.getTimestamp()).toString());
            Logger.logFailure(this.context, new StringBuilder(StringDecoder.decode("").intern()).append(timestampCommand.getTimestamp()).toString());
        }
    }
}
