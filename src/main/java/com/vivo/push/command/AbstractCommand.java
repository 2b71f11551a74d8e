/*
 * Extends the received-command serialization with a signature string and a sequence number.
 * writeTo and readFrom first let ReceivedCommand handle its token and status, then store or load
 * these two fields under their own keys. Subclasses call getSequence after super.readFrom to stamp
 * their parsed message with an id.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

/** A received message with its sequence and the server's signature, which the handlers check the payload against. */
public abstract class AbstractCommand extends ReceivedCommand {
    private String signature;
    private long sequence;

    public AbstractCommand(int command) {
        super(command);
    }

    @Override
    public void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        String signature = this.signature;
        String signatureKey = StringDecoder.decode("").intern();
        pushMessage.put(signatureKey, signature);
        long sequence = this.sequence;
        String sequenceKey = StringDecoder.decode("").intern();
        pushMessage.put(sequenceKey, sequence);
    }

    @Override
    public void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.signature = pushMessage.getString(StringDecoder.decode("").intern());
        // A message without a sequence entry leaves the field at -1, and that -1 then becomes the
        // message id that subclasses set from getSequence.
        this.sequence = pushMessage.getLong(StringDecoder.decode("").intern(), -1L);
    }

    public final long getSequence() {
        return this.sequence;
    }

    public final String getSignature() {
        return this.signature;
    }
}
