package com.vivo.push.handler;

import com.vivo.push.model.UPSNotificationMessage;

/** Tells the app that a notification was clicked. */
final class NotifyMessageTask implements Runnable {
    private final NotifySkipHandler handler;
    private final UPSNotificationMessage message;

    NotifyMessageTask(NotifySkipHandler handler, UPSNotificationMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        handler.callback.onNotificationMessageClicked(NotifySkipHandler.contextOf(handler), message);
    }
}
