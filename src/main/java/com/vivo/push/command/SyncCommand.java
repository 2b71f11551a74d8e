package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

public final class SyncCommand extends ReceivedCommand{

    public SyncCommand() {
        super(9);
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
