package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

/** The push service switching the SDK's components: the state (0 default, 1 enabled, 2 disabled) of its service and of its receiver. */
public final class MetricsCommand extends ReceivedCommand {

    private int receiverState;
    private int serviceState;

    public MetricsCommand() {
        super(12);
        // -1 lies outside the 0, 1 and 2 states, so it marks a value that was never set.
        this.serviceState = -1;
        this.receiverState = -1;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putInt(StringDecoder.decode("").intern(), this.serviceState);
        pushMessage.putInt(StringDecoder.decode("").intern(), this.receiverState);
    }

    public final int getServiceState() {
        return this.serviceState;
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        // The current field is passed as the default, so a missing key leaves the state as it was:
        // -1 on a new command, or an earlier value if readFrom runs again.
        this.serviceState = pushMessage.getInt(StringDecoder.decode("").intern(), this.serviceState);
        this.receiverState = pushMessage.getInt(StringDecoder.decode("").intern(), this.receiverState);
    }

    public final int getReceiverState() {
        return this.receiverState;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
