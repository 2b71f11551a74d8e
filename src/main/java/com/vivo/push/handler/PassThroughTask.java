package com.vivo.push.handler;

import com.vivo.push.model.UnvarnishedMessage;

/** Hands a pass-through message to the app. */
final class PassThroughTask implements Runnable {
    private final PassThroughHandler handler;
    private final UnvarnishedMessage message;

    PassThroughTask(PassThroughHandler handler, UnvarnishedMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        handler.callback.onTransmissionMessage(handler.context, message);
    }
}
