package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;

public final class PingCommand extends PushCommand {

    public PingCommand() {
        super(2001);
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {

    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
