package com.vivo.push;

import android.content.Context;

/** Runs one command: the factory sets the context, then {@link #run()} calls the handler's hook. */
public abstract class BaseCommandHandler implements Runnable {
    public Context context;
    private final PushCommand command;

    public BaseCommandHandler(PushCommand pushCommand) {
        this.command = pushCommand;
    }

    public abstract void handle(PushCommand pushCommand);

    @Override
    public final void run() {
        handle(this.command);
    }
}
