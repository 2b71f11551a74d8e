package com.igexin.push.message;

/** A packet's type, flags and encoded body, as one frame on the connection carries them. */
public class PacketData {
    public byte type;
    public int kind;
    public int extraFlags;
    public byte[] data;
    public byte[] payload;
    public int length;
    public byte headerSize;
    public byte protocolVersion;

    public void setPayload(byte[] payload) {
        this.payload = payload;
        this.data = payload;
        this.length = payload != null ? payload.length : 0;
    }
}
