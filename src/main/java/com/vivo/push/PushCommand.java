package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

/**
 * A push command: a type id, the package of the app it belongs to, and the fields it writes to and
 * reads from a {@link PushMessage}; written with its type and package, it goes in an Intent or envelope.
 */
public abstract class PushCommand {
    public static final String EXTRA_COMMAND = "com.vivo.push.command";
    public static final String EXTRA_APP_PACKAGE = "com.vivo.push.app_package";

    private final int commandType;
    private String appPackageName;

    public PushCommand(int commandType) {
        this.commandType = commandType;
    }

    public final int getCommandType() {
        return this.commandType;
    }

    /** The package of the app the command belongs to. */
    public final String getAppPackageName() {
        return this.appPackageName;
    }

    public final void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    /** Whether the command is a special one (it goes to another agent and class). */
    public boolean isSpecialCommand() {
        return false;
    }

    /** Writes the command into the Intent that goes to another package. */
    public final void writeToIntent(Intent intent) {
        PushMessage message = new PushMessage(new Bundle());
        writeEnvelope(message);
        intent.putExtras(message.getBundle());
    }

    /** Writes the command's type, its app package and its fields into the envelope. */
    public final void writeEnvelope(PushMessage message) {
        message.putInt(EXTRA_COMMAND, getCommandType());
        message.putString(EXTRA_APP_PACKAGE, this.appPackageName);
        writeTo(message);
    }

    public abstract void writeTo(PushMessage pushMessage);

    public abstract void readFrom(PushMessage pushMessage);
}
