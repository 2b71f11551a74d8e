package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

import java.util.ArrayList;

public final class TopicListCommand extends ReceivedCommand {

    private ArrayList<String> topics;

    public TopicListCommand() {
        super(8);
    }

    /**
     * Returns the list itself, so changes made through it alter what a later writeTo stores; it is
     * null until readFrom sets it.
     */
    public final ArrayList<String> getTopics() {
        return this.topics;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putStringArrayList(StringDecoder.decode("").intern(), this.topics);
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.topics = pushMessage.getStringArrayList(StringDecoder.decode("").intern());
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
