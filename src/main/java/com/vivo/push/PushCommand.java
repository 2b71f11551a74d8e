package com.vivo.push;

/** A push command: a type id and the fields it writes to and reads from a {@link PushMessage}. */
public abstract class PushCommand extends o {
    private final int commandType;

    public PushCommand(int commandType) {
        this.commandType = commandType;
    }

    public final int getCommandType() {
        return this.commandType;
    }

    public final String getAppPackageName() {
        return a();
    }

    public boolean isSpecialCommand() {
        return false;
    }

    public abstract void writeTo(PushMessage pushMessage);

    public abstract void readFrom(PushMessage pushMessage);
}
