package com.igexin.push.protocol.message;

import com.igexin.push.message.BasePacket;

/** A packet whose body is kept as read and written back as it is. */
public abstract class BodyPacket extends BasePacket {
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
