/*
 * Acts only on a start message whose state is 1, ignoring other objects and other states. It logs
 * the start together with the configured app id, marks the service as started in the shared
 * PushConfig, and then asks the request sender to try reconnecting.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.foundation.core.log.user.LogManager;
import com.igexin.push.config.PushConstants;
import com.igexin.push.message.StartMessage;
import com.igexin.push.core.MessageDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.ActionHandler;

public final class ServiceStartHandler extends ActionHandler {
    /**
     * Built once, when the class loads, by joining the push tag with a decoded fragment; it
     * prefixes the start log line.
     */
    private static final String LOG_PREFIX = (PushConstants.TAG + StringDecoder.decode("").intern());

    @Override // com.igexin.push.core.handler.ActionHandler
    public final void start() {
    }

    @Override // com.igexin.push.core.handler.ActionHandler
    public final void stop() {
    }

    @Override // com.igexin.push.core.handler.ActionHandler
    public final boolean handle(Object obj) {
        if ((obj instanceof StartMessage) && ((StartMessage) obj).state == 1) {
            DebugLog.print(LOG_PREFIX + StringDecoder.decode("").intern());
            LogManager.getInstance().write(StringDecoder.decode("").intern() + PushConfig.appId);
            // This flag is set before the reconnect call, so it already reads true while
            // tryReconnect runs.
            PushConfig.serviceStarted = true;
            MessageDispatcher.Holder.getInstance().requestSender.tryReconnect();
        }
        return true;
    }

    @Override // com.igexin.push.core.handler.ActionHandler
    public final boolean isAsync() {
        return false;
    }
}
