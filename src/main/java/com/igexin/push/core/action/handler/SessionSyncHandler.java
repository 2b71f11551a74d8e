/*
 * Handles a session packet from the server. It clears the pending session request time and
 * compares the packet's session id with the one held in PushConfig. On a mismatch it takes the
 * server's values into PushConfig and persists them through ConfigStore. After the comparison it
 * builds a batch packet through the connection controller and sends it, whether or not the ids
 * matched. The shared state is the static PushConfig fields.
 */
package com.igexin.push.core.action.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.message.BatchPacket;
import com.igexin.push.message.SessionPacket;
import com.igexin.push.core.ConnectionController;
import com.igexin.push.core.MessageDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.ActionHandler;
import com.igexin.push.core.config.ConfigStore;

public final class SessionSyncHandler extends ActionHandler {
    private static final String TAG = "";

    @Override // com.igexin.push.core.handler.ActionHandler
    public final void start() {
    }

    @Override // com.igexin.push.core.handler.ActionHandler
    public final void stop() {
    }

    @Override // com.igexin.push.core.handler.ActionHandler
    public final boolean handle(Object obj) {
        if (obj instanceof SessionPacket) {
            SessionPacket sessionPacket = (SessionPacket) obj;
            // This is reset for every session packet, matching or not, because a reply has now
            // arrived.
            PushConfig.sessionRequestTime = 0L;
            DebugLog.print(new StringBuilder(StringDecoder.decode("").intern()).append(sessionPacket.sessionId).append(StringDecoder.decode("").intern()).append(PushConfig.sessionId).toString());
            DebugLog.print(new StringBuilder(StringDecoder.decode("").intern()).append(sessionPacket.taskId).append(StringDecoder.decode("").intern()).append(sessionPacket.messageId).toString());
            // Only a differing session id changes state; an equal id skips straight to the batch
            // send below.
            if (sessionPacket.sessionId != PushConfig.sessionId) {
                PushConfig.sessionConfirmed = false;
                StringBuilder sessionLog = new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.sessionId);
                String separator = StringDecoder.decode("").intern();
                sessionLog.append(separator).append(sessionPacket.sessionId);
                String suffix = StringDecoder.decode("").intern();
                DebugLog.print(sessionLog.append(suffix).toString());
                DebugLog.print(new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.taskId).append(separator).append(sessionPacket.taskId).append(suffix).toString());
                // When taskId or messageId is missing, only saveSessionId is called; in this
                // branch PushConfig.sessionId, taskId and messageId are left unchanged.
                if (TextUtils.isEmpty(sessionPacket.taskId) || TextUtils.isEmpty(sessionPacket.messageId)) {
                    ConfigStore.getInstance().saveSessionId(sessionPacket.sessionId);
                } else {
                    ConfigStore configStore = ConfigStore.getInstance();
                    String taskId = sessionPacket.taskId;
                    String messageId = sessionPacket.messageId;
                    PushConfig.sessionId = sessionPacket.sessionId;
                    // A messageId that is already held is kept, and the packet's value is taken
                    // only when none is set; sessionId and taskId are always overwritten.
                    if (TextUtils.isEmpty(PushConfig.messageId)) {
                        PushConfig.messageId = messageId;
                    }
                    PushConfig.taskId = taskId;
                    // save() takes no arguments and runs only after the new ids are in PushConfig.
                    configStore.save();
                }
                // lastSyncTime is zeroed on any id change, in either branch above.
                PushConfig.lastSyncTime = 0L;
            }
            DebugLog.print(new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.sessionId).append(StringDecoder.decode("").intern()).append(PushConfig.taskId).append(StringDecoder.decode("").intern()).append(PushConfig.messageId).toString());
            ConnectionController.getInstance();
            // buildBatchPacket is static; the instance returned by the preceding getInstance call
            // is discarded.
            BatchPacket batchPacket = ConnectionController.buildBatchPacket();
            // The request key is a decoded prefix followed by the batch packet's messageId.
            MessageDispatcher.Holder.getInstance().requestSender.send(new StringBuilder(StringDecoder.decode("").intern()).append(batchPacket.messageId).toString(), batchPacket, true);
        }
        return true;
    }

    @Override // com.igexin.push.core.handler.ActionHandler
    public final boolean isAsync() {
        return false;
    }
}
