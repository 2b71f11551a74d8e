package com.vivo.push.handler;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushClient;

import java.util.List;

/** Tells the app that aliases or topics were deleted. */
class SingleCallbackTask extends BatchCallbackTask {
    SingleCallbackTask(BaseCommandHandler handler, int status, List<String> first, List<String> second, String token) {
        super(handler, status, first, second, token);
    }

    @Override
    public void run() {
        PushClient.getInstance().getCallback().onDelResult(handler.context, status, first, second, token);
    }
}
