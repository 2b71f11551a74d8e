/*
 * Handles a status message by logging its result code. Only when that code is 0 does it also log
 * success and call ConnectionController.onStatusSuccess. A non-zero result is only logged, and
 * other objects are ignored.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.message.StatusMessage;
import com.igexin.push.core.ConnectionController;
import com.igexin.push.core.handler.ActionHandler;

public final class StatusHandler extends ActionHandler {
    private static final String TAG = "";

    @Override // com.igexin.push.core.handler.ActionHandler
    public final void start() {
    }

    @Override // com.igexin.push.core.handler.ActionHandler
    public final void stop() {
    }

    @Override // com.igexin.push.core.handler.ActionHandler
    public final boolean handle(Object obj) {
        if (obj instanceof StatusMessage) {
            StatusMessage statusMessage = (StatusMessage) obj;
            // 0 is the only code treated as success; a result of 1 or -1, for example, is logged
            // on the next line and nothing else happens.
            boolean success = statusMessage.result == 0;
            DebugLog.print(new StringBuilder(StringDecoder.decode("").intern()).append(statusMessage.result).toString());
            if (success) {
                DebugLog.log(StringDecoder.decode("").intern(), new Object[0]);
                // The instance returned here is discarded, since onStatusSuccess is static.
                ConnectionController.getInstance();
                ConnectionController.onStatusSuccess();
            }
        }
        return true;
    }

    @Override // com.igexin.push.core.handler.ActionHandler
    public final boolean isAsync() {
        return false;
    }
}
