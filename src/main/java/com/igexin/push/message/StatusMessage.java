package com.igexin.push.message;

/** The server's status answer (type 97): its first byte is the result (0 = success). */
public class StatusMessage extends BasePacket {
    public int result;

    public StatusMessage() {
        this.type = 97;
    }

    @Override
    public void parse(byte[] data) {
        result = data != null && data.length > 0 ? data[0] & 255 : 0;
    }

    @Override
    public byte[] encode() {
        return new byte[]{(byte) result};
    }
}
