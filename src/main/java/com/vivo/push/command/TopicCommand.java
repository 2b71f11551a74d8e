/*
 * The boolean chooses command 2004 when true and 2005 when false, and the string goes to
 * BaseCommand. The topic list is written after BaseCommand's fields as a Serializable and read
 * back as a string list.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

import java.io.Serializable;
import java.util.ArrayList;

public final class TopicCommand extends BaseCommand {
    private ArrayList<String> topics;

    public TopicCommand(boolean add, String str, ArrayList<String> topics) {
        super(add ? 2004 : 2005, str);
        this.topics = topics;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        ArrayList<String> topics = this.topics;
        String key = StringDecoder.decode("").intern();
        // The cast makes put take the list as a Serializable value.
        pushMessage.put(key, (Serializable) topics);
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
