/*
 * Carries three strings, a title, a body and a summary, on top of the fields ReceivedCommand
 * handles, and copies them into and out of a PushMessage under keys obtained from StringDecoder.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

public final class AppInfoCommand extends ReceivedCommand{
    private String title;
    private String body;
    private String summary;

    public final String getTitle() {
        return this.title;
    }

    public final String getSummary() {
        return this.summary;
    }

    public AppInfoCommand(int commandId) {
        super(commandId);
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        // The parent's fields are written first and the three strings follow; readFrom reads the
        // same three keys in the same order, so a round trip restores all of them.
        pushMessage.putString(StringDecoder.decode("").intern(), this.title);
        pushMessage.putString(StringDecoder.decode("").intern(), this.body);
        pushMessage.putString(StringDecoder.decode("").intern(), this.summary);
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.title = pushMessage.getString(StringDecoder.decode("").intern());
        this.body = pushMessage.getString(StringDecoder.decode("").intern());
        this.summary = pushMessage.getString(StringDecoder.decode("").intern());
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
