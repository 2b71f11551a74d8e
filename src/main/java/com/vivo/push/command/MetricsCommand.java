package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

public final class MetricsCommand extends ReceivedCommand {

    private int failureCount;
    private int successCount;

    public MetricsCommand() {
        super(12);
        this.successCount = -1;
        this.failureCount = -1;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putInt(StringDecoder.decode("").intern(), this.successCount);
        pushMessage.putInt(StringDecoder.decode("").intern(), this.failureCount);
    }

    public final int getSuccessCount() {
        return this.successCount;
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.successCount = pushMessage.getInt(StringDecoder.decode("").intern(), this.successCount);
        this.failureCount = pushMessage.getInt(StringDecoder.decode("").intern(), this.failureCount);
    }

    public final int getFailureCount() {
        return this.failureCount;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
