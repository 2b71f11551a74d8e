package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;

public final class NoopCommand extends PushCommand{

    public NoopCommand() {
        super(0);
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
