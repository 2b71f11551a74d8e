package com.igexin.push.core.handler;

import com.igexin.push.message.BasePacket;

/** A command handler that acts on the packet it is given; the packets of other types it leaves alone. */
public abstract class ActionHandler extends CommandHandler {
    public abstract void start();

    public abstract void stop();

    public abstract boolean handle(Object obj);

    public abstract boolean isAsync();

    @Override
    public boolean onCommand(BasePacket packet) {
        return handle(packet);
    }
}
