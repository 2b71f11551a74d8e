package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

/** A received command (type 6) carrying only the request token and status; PingCommand (2001) is the app's own. */
public final class StatusReplyCommand extends ReceivedCommand {
    public StatusReplyCommand() {
        super(6);
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
