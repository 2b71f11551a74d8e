/*
 * Carries one alias string as command 2008: writeTo stores it under a single key and readFrom
 * reads it back, so a round trip restores only that field.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;

public final class AliasCommand extends PushCommand {
    private String alias;

    public AliasCommand() {
        super(2008);
    }

    public AliasCommand(String alias) {
        super(2008);
        this.alias = alias;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        String alias = this.alias;
        String key = StringDecoder.decode("").intern();
        pushMessage.put(key, alias);
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        // This replaces any alias given to the constructor with whatever the message holds under
        // the key.
        this.alias = pushMessage.getString(StringDecoder.decode("").intern());
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
