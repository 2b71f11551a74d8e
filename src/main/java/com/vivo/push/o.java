package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

/**
 * The command's Intent and envelope form (the short name {@link com.vivo.push.a.a} uses).
 * {@link PushCommand} is the named side of the same class.
 */
public abstract class o {
    public static final String EXTRA_COMMAND = "com.vivo.push.command";
    public static final String EXTRA_APP_PACKAGE = "com.vivo.push.app_package";

    private String appPackageName;

    /** The package of the app the command belongs to. */
    public final String a() {
        return this.appPackageName;
    }

    public final void a(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    /** Writes the command into the Intent that goes to another package. */
    public final void a(Intent intent) {
        PushMessage message = new PushMessage(new Bundle());
        a(message);
        intent.putExtras(message.getBundle());
    }

    /** Writes the command into the Intent that goes to the push service. */
    public final void b(Intent intent) {
        a(intent);
    }

    /** Whether the command is a special one (it goes to another agent and class). */
    public final boolean c() {
        return ((PushCommand) this).isSpecialCommand();
    }

    /** Writes the command's type, its app package and its fields into the envelope. */
    public final void a(PushMessage message) {
        PushCommand command = (PushCommand) this;
        message.putInt(EXTRA_COMMAND, command.getCommandType());
        message.putString(EXTRA_APP_PACKAGE, this.appPackageName);
        command.writeTo(message);
    }
}
