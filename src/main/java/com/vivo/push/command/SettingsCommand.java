package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

public final class SettingsCommand extends ReceivedCommand{
    private int maxInterval;
    private int minInterval;

    public final int getMinInterval() {
        return this.minInterval;
    }

    public final int getMaxInterval() {
        return this.maxInterval;
    }

    public SettingsCommand() {
        super(2016);
        // Both intervals are -1 on a command built here, but readFrom turns a missing key into 1,
        // so a received command never reports -1 for an absent field.
        this.maxInterval = -1;
        this.minInterval = -1;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putInt(StringDecoder.decode("").intern(), this.minInterval);
        pushMessage.putInt(StringDecoder.decode("").intern(), this.maxInterval);
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.minInterval = pushMessage.getInt(StringDecoder.decode("").intern(), 1);
        this.maxInterval = pushMessage.getInt(StringDecoder.decode("").intern(), 1);
    }
}
