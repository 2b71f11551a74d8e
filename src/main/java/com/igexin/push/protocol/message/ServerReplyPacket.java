package com.igexin.push.protocol.message;

import com.igexin.push.message.BasePacket;

/** The server's reply; its body is kept as read. */
public class ServerReplyPacket extends BasePacket {
    public byte[] body = new byte[0];

    @Override
    public void parse(byte[] data) {
        this.body = data != null ? data : new byte[0];
    }

    @Override
    public byte[] encode() {
        return body;
    }
}
