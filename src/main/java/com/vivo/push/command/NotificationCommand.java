package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

public final class NotificationCommand extends ReceivedCommand {
    private int count;
    private boolean enabled;
    private String label;

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public NotificationCommand() {
        // A new command has count 0, enabled false and a null label until the setters or readFrom
        // change them.
        super(7);
        this.count = 0;
        this.enabled = false;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putString(StringDecoder.decode("").intern(), this.label);
        pushMessage.putInt(StringDecoder.decode("").intern(), this.count);
        // Written in the order readFrom reads them: label, count, flag.
        pushMessage.putBoolean(StringDecoder.decode("").intern(), this.enabled);
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.label = pushMessage.getString(StringDecoder.decode("").intern());
        // A missing count reads as 0, the same as the constructor's default; the label and the
        // flag take whatever PushMessage returns for an absent key.
        this.count = pushMessage.getInt(StringDecoder.decode("").intern(), 0);
        this.enabled = pushMessage.getBoolean(StringDecoder.decode("").intern());
    }

    public final int getCount() {
        return this.count;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
