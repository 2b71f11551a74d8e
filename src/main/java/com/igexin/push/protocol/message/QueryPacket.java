package com.igexin.push.protocol.message;

import com.igexin.push.message.BasePacket;

/** A query to the server; its body is kept as read. */
public class QueryPacket extends BodyPacket {
    public QueryPacket() {
        this.type = BasePacket.TYPE_COMMAND;
    }
}
