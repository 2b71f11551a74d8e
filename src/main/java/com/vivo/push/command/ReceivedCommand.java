/*
 * Base for commands arriving from the push service, adding a token and an integer status to
 * PushCommand. writeTo and readFrom handle exactly these two fields, and the subclasses here call
 * super first so both come before their own fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;

/** A command the push service sends the app: the token of the app's request it answers, and its status. */
public class ReceivedCommand extends PushCommand {
    private int status;
    private String token;

    public ReceivedCommand(int command) {
        super(command);
        this.token = null;
        this.status = 0;
    }

    @Override
    public void writeTo(PushMessage pushMessage) {
        String token = this.token;
        String tokenKey = StringDecoder.decode("").intern();
        pushMessage.put(tokenKey, token);
        int status = this.status;
        String statusKey = StringDecoder.decode("").intern();
        pushMessage.put(statusKey, status);
    }

    @Override
    public void readFrom(PushMessage pushMessage) {
        this.token = pushMessage.getString(StringDecoder.decode("").intern());
        // The current status is the default, so a message without a status entry leaves a new
        // instance at 0.
        this.status = pushMessage.getInt(StringDecoder.decode("").intern(), this.status);
    }

    public final String getToken() {
        return this.token;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("").intern();
    }
}
