package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

import java.util.ArrayList;

public final class StringListCommand extends BaseCommand {

    private ArrayList<String> values;

    public StringListCommand(boolean isBind, String packageName, ArrayList<String> values) {
        super(isBind ? 2002 : 2003, packageName);
        // The list is stored as the same reference, not copied, so later changes the caller makes
        // to it are seen by writeTo.
        this.values = values;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putStringArrayList(StringDecoder.decode("").intern(), this.values);
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.values = pushMessage.getStringArrayList(StringDecoder.decode("").intern());
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern() + getCommandType();
    }
}
