package com.vivo.push.handler;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushClient;

import java.util.List;

/** Tells the app that aliases or topics were set. */
class BatchCallbackTask implements Runnable {
    final BaseCommandHandler handler;
    final int status;
    final List<String> first;
    final List<String> second;
    final String token;

    BatchCallbackTask(BaseCommandHandler handler, int status, List<String> first, List<String> second, String token) {
        this.handler = handler;
        this.status = status;
        this.first = first;
        this.second = second;
        this.token = token;
    }

    @Override
    public void run() {
        PushClient.getInstance().getCallback().onSetResult(handler.context, status, first, second, token);
    }
}
