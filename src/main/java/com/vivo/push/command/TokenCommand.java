package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;

public final class TokenCommand extends PushCommand {
    private String token;

    public TokenCommand() {
        super(2013);
    }

    public TokenCommand(String token) {
        // Delegates to the no-argument constructor so that id 2013 is set in one place, then
        // stores the token.
        this();
        this.token = token;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        pushMessage.putString(StringDecoder.decode("").intern(), this.token);
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        this.token = pushMessage.getString(StringDecoder.decode("").intern());
    }
}
