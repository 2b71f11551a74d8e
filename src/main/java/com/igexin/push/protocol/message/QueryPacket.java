package com.igexin.push.protocol.message;

import com.igexin.push.message.BasePacket;

/** A query to the server; its body is kept as read. */
public class QueryPacket extends BasePacket {
    public byte[] body = new byte[0];

    public QueryPacket() {
        this.type = BasePacket.TYPE_COMMAND;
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
