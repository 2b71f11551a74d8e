package com.igexin.push.core;

/** Entry of the push core for the connection code: its dispatcher. */
public final class PushCore {
    private PushCore() {
    }

    public static final class MessageDispatcher extends com.igexin.push.core.MessageDispatcher {
        private MessageDispatcher() {
        }
    }
}
