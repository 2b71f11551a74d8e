/*
 * Holds two string lists, aliases and tags, on top of a received command whose type the caller
 * passes in. Serialization runs ReceivedCommand's token and status first, then the aliases list
 * and then the tags list, each under its own key, and readFrom loads them in the same order.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

import java.util.ArrayList;
import java.util.List;

public final class ListCommand extends ReceivedCommand {
    /**
     * Both lists stay null until readFrom fills them, so callers of getAliases and getTags must
     * handle null.
     */
    private ArrayList<String> aliases = null;
    private ArrayList<String> tags = null;

    public ListCommand(int command) {
        super(command);
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        ArrayList<String> aliases = this.aliases;
        String aliasesKey = StringDecoder.decode("").intern();
        pushMessage.put(aliasesKey, aliases);
        ArrayList<String> tags = this.tags;
        String tagsKey = StringDecoder.decode("").intern();
        pushMessage.put(tagsKey, tags);
    }

    public final ArrayList<String> getAliases() {
        return this.aliases;
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.aliases = pushMessage.getStringArrayList(StringDecoder.decode("").intern());
        this.tags = pushMessage.getStringArrayList(StringDecoder.decode("").intern());
    }

    public final List<String> getTags() {
        return this.tags;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
