package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

public abstract class AbstractCommand extends ReceivedCommand {
    private String packageName;
    private long sequence;

    public AbstractCommand(int command) {
        super(command);
    }

    @Override
    public void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        String packageName = this.packageName;
        String packageNameKey = StringDecoder.decode("").intern();
        pushMessage.put(packageNameKey, packageName);
        long sequence = this.sequence;
        String sequenceKey = StringDecoder.decode("").intern();
        pushMessage.put(sequenceKey, sequence);
    }

    @Override
    public void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.packageName = pushMessage.getString(StringDecoder.decode("").intern());
        this.sequence = pushMessage.getLong(StringDecoder.decode("").intern(), -1L);
    }

    public final long getSequence() {
        return this.sequence;
    }

    public final String getPackageName() {
        return this.packageName;
    }
}
