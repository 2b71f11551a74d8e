package com.igexin.push.core.handler.extra;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.core.action.handler2.BaseActionHandler;
import com.igexin.push.core.action.handler2.BindHandler;
import com.igexin.push.core.action.handler2.FeedbackHandler;
import com.igexin.push.core.action.handler2.SyncConfigHandler;
import com.igexin.push.core.action.handler2.UnbindHandler;
import com.igexin.push.core.handler.CommandHandler;
import com.igexin.push.message.BasePacket;
import com.igexin.push.message.ReceiptPacket;

import org.json.JSONObject;

/** The server's JSON messages (type 26): each action handler acts on the actions it knows. */
public final class ExtendedHandler extends CommandHandler {
    private final BaseActionHandler[] actions = {
            new BindHandler(), new UnbindHandler(), new SyncConfigHandler(), new FeedbackHandler()};

    @Override
    public boolean onCommand(BasePacket packet) {
        if (!(packet instanceof ReceiptPacket) || !(((ReceiptPacket) packet).payload instanceof String)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject((String) ((ReceiptPacket) packet).payload);
            for (BaseActionHandler action : actions) {
                action.handle(packet, json);
            }
            return true;
        } catch (Exception e) {
            DebugLog.log(e.toString());
            return false;
        }
    }
}
