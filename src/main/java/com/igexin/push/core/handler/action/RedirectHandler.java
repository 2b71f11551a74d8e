package com.igexin.push.core.handler.action;

import com.igexin.push.connect.message.ChallengePacket;
import com.igexin.push.control.PushController;
import com.igexin.push.core.handler.CommandHandler;
import com.igexin.push.message.BasePacket;

/** The server sends the client elsewhere (type 37): the connection is reset and the next address is tried. */
public final class RedirectHandler extends CommandHandler {
    @Override
    public boolean onCommand(BasePacket packet) {
        if (!(packet instanceof ChallengePacket)) {
            return false;
        }
        PushController.resetConnection(true);
        return true;
    }
}
