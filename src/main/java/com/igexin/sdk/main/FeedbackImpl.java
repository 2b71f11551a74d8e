package com.igexin.sdk.main;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.core.ClientCommands;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.action.PushMessageHandler;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

/** Reports what became of a push message (an action id, and a detail) to the server; kept until it is taken. */
public final class FeedbackImpl {
    /** The command's name and its detail field; the other fields are the ones PushCommandHandler's and FeedbackHandler's hold. */
    public static final String COMMAND_FEEDBACK = "message_feedback";
    public static final String KEY_DETAIL = "detail";
    private static final FeedbackImpl INSTANCE = new FeedbackImpl();

    private FeedbackImpl() {
    }

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }

    public boolean feedbackMessageAction(PushTaskBean bean, String actionId) {
        return feedbackMessageAction(bean, actionId, null);
    }

    public boolean feedbackMessageAction(PushTaskBean bean, String actionId, String detail) {
        long now = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode("").intern(), COMMAND_FEEDBACK);
            json.put(StringDecoder.decode("").intern(), String.valueOf(now));
            json.put(StringDecoder.decode("").intern(), PushConfig.clientId);
            json.put(StringDecoder.decode("").intern(), bean.getAppid());
            json.put(StringDecoder.decode("").intern(), bean.getTaskId());
            json.put(PushMessageHandler.KEY_MESSAGE_ID, bean.getMessageId());
            json.put(StringDecoder.decode("").intern(), actionId);
            if (detail != null) {
                json.put(KEY_DETAIL, detail);
            }
        } catch (Exception ignored) {
        }
        String payload = json.toString();
        DebugLog.log(StringDecoder.decode("").intern() + payload);
        return ClientCommands.sendKept(payload, (byte) 3, now) == 0;
    }
}
