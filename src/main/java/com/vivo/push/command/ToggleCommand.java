/*
 * Command 2011 carries a single integer flag, written and read under one key with 0 as the
 * default, and isSpecialCommand marks it as a special command.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;

public final class ToggleCommand extends PushCommand {
    /**
     * Only readFrom assigns flag in this class, so a new instance writes 0.
     */
    private int flag = 0;

    public ToggleCommand() {
        super(2011);
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        int flag = this.flag;
        String key = StringDecoder.decode("").intern();
        pushMessage.put(key, flag);
    }

    @Override
    public final boolean isSpecialCommand() {
        return true;
    }

    public final int getFlag() {
        return this.flag;
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        this.flag = pushMessage.getInt(StringDecoder.decode("").intern(), 0);
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
