package com.igexin.push.connect.message;

import com.igexin.push.message.BasePacket;

/** The server's challenge (type 37); its body is kept as read. */
public class ChallengePacket extends BasePacket {
    public byte[] body = new byte[0];

    public ChallengePacket() {
        this.type = 37;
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
