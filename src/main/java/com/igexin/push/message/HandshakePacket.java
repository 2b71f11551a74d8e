/*
 * Builds and reads a handshake body. parse expects a version byte, a session name with a one-byte
 * length, a payload with a 2-byte length and a tag with a one-byte length. encode writes a zero
 * version byte, the session name, and an auth data block from AuthCodec with a 2-byte length. Last
 * comes an auth key with a one-byte length, made by AuthCodec.encode from the current time in
 * seconds. Both directions share the version and name prefix, but the rest differs.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.codec.AddressParser;
import com.igexin.push.check.AuthCodec;

public final class HandshakePacket extends BasePacket {
    public static final int TYPE_HANDSHAKE = 96;
    private byte version;
    public String sessionName;
    private String tag;
    private byte[] payload;

    public HandshakePacket() {
        this.type = 96;
        this.headerSize = 4;
        // Sets bit 16 on the default version 11, which gives 27.
        this.protocolVersion = (byte) (this.protocolVersion | 16);
    }

    private static String readString(byte[] source, int pos, int len) {
        try {
            return new String(source, pos, len, StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void parse(byte[] packet) {
        // A short body makes a read throw. The catch stops parsing, and fields reached so far keep
        // their values.
        try {
            int pos = 0 + 1;
            this.version = packet[0];
            int nameLen = packet[pos] & 255;
            int bytePos = pos + 1;
            this.sessionName = readString(packet, bytePos, nameLen);
            int lenPos = bytePos + nameLen;
            int payloadLen = AddressParser.readShort(packet, lenPos);
            int payloadStart = lenPos + 2;
            this.payload = new byte[payloadLen];
            System.arraycopy(packet, payloadStart, this.payload, 0, payloadLen);
            int lenPos2 = payloadStart + payloadLen;
            this.tag = readString(packet, lenPos2 + 1, packet[lenPos2] & 255);
        } catch (Exception e) {
        }
    }

    @Override
    public final byte[] encode() {
        byte[] sessionNameBytes = this.sessionName.getBytes();
        // The time is cut to whole seconds and to an int before encoding, so the key depends on
        // the second of the call.
        byte[] authKeyBytes = AuthCodec.encode(AddressParser.intToBytes((int) (System.currentTimeMillis() / 1000)));
        byte[] authDataBytes = AuthCodec.authData();
        // Sized as the name, the auth data and the key plus 5 framing bytes: version, name length,
        // the 2-byte data length and the key length.
        byte[] buffer = new byte[sessionNameBytes.length + 4 + authDataBytes.length + 1 + authKeyBytes.length];
        buffer[0] = 0;
        buffer[1] = (byte) sessionNameBytes.length;
        int pos = 2 + AddressParser.copyBytes(sessionNameBytes, 0, buffer, 2, sessionNameBytes.length);
        int pos2 = pos + AddressParser.putShort((short) authDataBytes.length, buffer, pos);
        int pos3 = pos2 + AddressParser.copyBytes(authDataBytes, 0, buffer, pos2, authDataBytes.length);
        buffer[pos3] = (byte) authKeyBytes.length;
        AddressParser.copyBytes(authKeyBytes, 0, buffer, pos3 + 1, authKeyBytes.length);
        return buffer;
    }
}
