package com.igexin.push.message;

/** The server's start message (type 20): its first byte is the state (1 = started). */
public class StartMessage extends BasePacket {
    public int state;

    public StartMessage() {
        this.type = 20;
    }

    @Override
    public void parse(byte[] data) {
        state = data != null && data.length > 0 ? data[0] & 255 : 0;
    }

    @Override
    public byte[] encode() {
        return new byte[]{(byte) state};
    }
}
