package com.igexin.push.connect.message;

import com.igexin.push.message.BasePacket;

/** The server's login packet (type 0); its body is kept as read. */
public class LoginPacket extends BasePacket {
    public byte[] body = new byte[0];

    public LoginPacket() {
        this.type = 0;
    }

    @Override
    public void parse(byte[] data) {
        this.body = data != null ? data : new byte[0];
    }

    @Override
    public byte[] encode() {
        return body;
    }
}
