package com.igexin.push.connect.message;

import com.igexin.push.message.BasePacket;

/** The server's answer to a heartbeat (type 2); its body is kept as read. */
public class HeartbeatPacket extends BasePacket {
    public byte[] body = new byte[0];

    public HeartbeatPacket() {
        this.type = 2;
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
