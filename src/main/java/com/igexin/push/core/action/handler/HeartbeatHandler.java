/*
 * Reacts to a login-type packet on the action pipeline: it reports a heartbeat response to the
 * client manager, logs it, and then dispatches the heartbeat event.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.connect2.ClientManager;
import com.igexin.push.connect.message.LoginPacket;
import com.igexin.push.core.EventDispatcher;
import com.igexin.push.core.handler.ActionHandler;

public final class HeartbeatHandler extends ActionHandler {
    private static final String TAG = "HeartbeatAction";

    @Override // com.igexin.push.core.handler.ActionHandler
    public final void start() {
    }

    @Override // com.igexin.push.core.handler.ActionHandler
    public final void stop() {
    }

    @Override // com.igexin.push.core.handler.ActionHandler
    public final boolean handle(Object obj) {
        // Any other object is ignored, yet handle still returns true, as it does for a matching
        // packet.
        if (obj instanceof LoginPacket) {
            ClientManager.Holder.getInstance().onHeartbeatResponse();
            DebugLog.log(StringDecoder.decode("").intern(), new Object[0]);
            // This is dispatched only after onHeartbeatResponse has returned, so event listeners
            // run after the client manager has been notified.
            EventDispatcher.getInstance().dispatch(EventDispatcher.Event.HEARTBEAT);
        }
        return true;
    }

    @Override // com.igexin.push.core.handler.ActionHandler
    public final boolean isAsync() {
        return false;
    }
}
