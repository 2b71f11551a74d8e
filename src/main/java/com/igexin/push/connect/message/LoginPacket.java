package com.igexin.push.connect.message;

import com.igexin.push.protocol.message.LoginReplyPacket;

/** The server's login answer as the codec reads it (type 0). */
public class LoginPacket extends LoginReplyPacket {
    public LoginPacket() {
        this.type = 0;
    }
}
