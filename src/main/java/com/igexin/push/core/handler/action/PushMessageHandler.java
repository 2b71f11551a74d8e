package com.igexin.push.core.handler.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.core.AccessController;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.CommandHandler;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.message.BasePacket;
import com.igexin.push.message.FlagPacket;

import org.json.JSONObject;

/** A push message (type 5): its action chain is parsed into a task, kept by task and message id, and its first action runs. */
public final class PushMessageHandler extends CommandHandler {
    /** The message id's field (FeedbackImpl reports it back under it); task and app id are the fields FeedbackHandler reads. */
    public static final String KEY_MESSAGE_ID = "message_id";

    @Override
    public boolean onCommand(BasePacket packet) {
        if (!(packet instanceof FlagPacket) || ((FlagPacket) packet).text == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(((FlagPacket) packet).text);
            PushTaskBean task = new PushTaskBean();
            task.setTaskId(json.getString(StringDecoder.decode("").intern()));
            task.setMessageId(json.getString(KEY_MESSAGE_ID));
            task.setAppid(json.optString(StringDecoder.decode("").intern(), PushConfig.appId));
            if (!AccessController.getInstance().verifyTask(json, task) || task.getActionChains().isEmpty()) {
                return false;
            }
            PushConfig.pushTasks.put(PushCommandHandler.joinKey(task.getTaskId(), task.getMessageId()), task);
            return AccessController.getInstance().verifyAccess(task.getTaskId(), task.getMessageId(),
                    task.getActionChains().get(0).getActionId());
        } catch (Exception e) {
            DebugLog.log(StringDecoder.decode("").intern() + e.toString());
            return false;
        }
    }
}
