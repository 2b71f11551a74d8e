package com.igexin.push.core.handler;

import com.igexin.push.message.BasePacket;

/** Handles one type of the push server's commands. */
public abstract class CommandHandler {
    public abstract boolean onCommand(BasePacket packet);
}
