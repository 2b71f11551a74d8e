/*
 * Encodes and decodes a receipt body with the same layout as MessagePacket. It holds a 2-byte id,
 * a byte with flag bits 64 and 128 plus a six-bit charset code, and an 8-byte timestamp. Then come
 * a text with a one-byte length, a payload and an extra payload each behind a variable-length
 * size, and a tag with a one-byte length. Flags 192 mark a raw byte payload; anything else marks a
 * string in the charset. It sets no header size and gives tag no default, so tag must be set
 * before encode.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.codec.AddressParser;

public class ReceiptPacket extends BasePacket {
    public static final int TYPE_RECEIPT = 26;
    private static final String CLASS_NAME = "com.igexin.push.c.c.n";
    public int packetId;
    public String text;
    /**
     * Holds 0, 64, 128 or 192 after parse, because the flag byte is masked with 192.
     */
    public int flags;
    public String tag;
    public String charset = StringDecoder._se_v1("").intern();
    public long timestamp;
    public Object payload;
    public Object extraPayload;

    /**
     * headerSize is not set here, so it stays zero.
     */
    public ReceiptPacket() {
        this.type = 26;
    }

    /**
     * Tests for equality, so a flags value of 192 does not count as 128.
     */
    public final boolean isFlag128() {
        return this.flags == 128;
    }

    private boolean isFlag64() {
        return this.flags == 64;
    }

    private boolean isFlag192() {
        return this.flags == 192;
    }

    private void setFlag128() {
        this.flags = 128;
    }

    private void setFlag64() {
        this.flags = 64;
    }

    private void setFlag192() {
        this.flags = 192;
    }

    @Override
    public final void clear() {
        this.text = null;
        this.extraPayload = null;
        this.payload = null;
        this.charset = null;
    }

    @Override
    public final void parse(byte[] packetData) {
        int payloadLen;
        this.packetId = AddressParser.readShort(packetData, 0);
        this.flags = packetData[2] & 192;
        this.charset = typeNameOf(packetData[2]);
        this.timestamp = AddressParser.readLong(packetData, 3);
        int addrLen = packetData[11] & 255;
        try {
            // A failed decode leaves the text empty instead of null, so encode can still call
            // getBytes on it.
            this.text = new String(packetData, 12, addrLen, this.charset);
        } catch (Exception ignored) {
            this.text = "";
        }

        int pos = 0 + (12 + addrLen);
        int shifted = 0;
        int payloadLen2;
        // variable-length size: 7 bits per byte, high bit set while more bytes follow
        for (; ; ++pos) {
            // A missing size byte ends parsing. The payload, extra payload and tag keep their
            // earlier values.
            if (pos >= packetData.length) {
                return;
            }
            // Example: a lone byte 0x0A gives size 10, and 0x81 0x00 gives 128.
            payloadLen2 = shifted | packetData[pos] & 127;
            if ((packetData[pos] & 128) == 0) {
                break;
            }
            shifted = payloadLen2 << 7;
        }

        ++pos;
        // A size beyond the remaining bytes, or one made negative by shifting past the int range,
        // stops parsing before any copy.
        if (payloadLen2 < 0 || payloadLen2 > packetData.length - pos) {
            return;
        }
        if (payloadLen2 > 0) {
            if (this.flags == 192) {
                this.payload = new byte[payloadLen2];
                System.arraycopy(packetData, pos, this.payload, 0, payloadLen2);
            } else {
                try {
                    this.payload = new String(packetData, pos, payloadLen2, this.charset);
                } catch (Exception ignored) {
                }
            }
        }

        // Skips the payload bytes even when string decoding failed, keeping the cursor on the next
        // size.
        pos += payloadLen2;
        int shifted2 = 0;

        for (; ; ++pos) {
            if (pos >= packetData.length) {
                return;
            }
            payloadLen = shifted2 | packetData[pos] & 127;
            if ((packetData[pos] & 128) == 0) {
                break;
            }
            shifted2 = payloadLen << 7;
        }

        ++pos;
        if (payloadLen < 0 || payloadLen > packetData.length - pos) {
            return;
        }
        if (payloadLen > 0) {
            this.extraPayload = new byte[payloadLen];
            System.arraycopy(packetData, pos, this.extraPayload, 0, payloadLen);
        }

        pos += payloadLen;
        // The tag is read only if bytes remain. A length past the end makes the String constructor
        // throw, and the catch leaves tag unchanged.
        if (packetData.length > pos) {
            int tagLen = packetData[pos] & 255;
            ++pos;

            try {
                this.tag = new String(packetData, pos, tagLen, this.charset);
            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public final byte[] encode() {
        byte[] buffer = null;
        try {
            byte[] textBytes = this.text.getBytes(this.charset);
            // tag has no default, so a null tag throws here. The catch then returns null, because
            // buffer is not yet allocated.
            byte[] tagBytes = this.tag.getBytes(this.charset);
            byte[] payloadBytes = null;
            // An empty-string payload is written with size 0. With flags 192 the payload must be a
            // byte[]; otherwise it must be a String.
            if (!"".equals(this.payload)) {
                if (this.flags == 192) {
                    payloadBytes = (byte[]) this.payload;
                } else {
                    payloadBytes = ((String) this.payload).getBytes(this.charset);
                }
            }

            byte[] extraPayloadBytes = this.extraPayload != null ? (byte[]) this.extraPayload : null;
            int payloadLen = payloadBytes == null ? 0 : payloadBytes.length;
            int extraPayloadLen = extraPayloadBytes == null ? 0 : extraPayloadBytes.length;
            byte[] payloadLenBytes = AddressParser.encodeLength(payloadLen);
            byte[] extraPayloadLenBytes = AddressParser.encodeLength(extraPayloadLen);
            // The 13 fixed bytes are 2 for the id, 1 for the flag, 8 for the timestamp, 1 for the
            // text length and 1 for the tag length. The size prefixes and data come on top.
            buffer = new byte[textBytes.length + 13 + payloadLenBytes.length + payloadLen + extraPayloadLenBytes.length + extraPayloadLen + tagBytes.length];
            AddressParser.writeShort(this.packetId, buffer, 0);
            // The flag bits and charset code share this byte without overlap only while flags
            // stays within bits 64 and 128.
            buffer[2] = (byte) (this.flags | typeCodeOf(this.charset));
            AddressParser.writeLong(this.timestamp, buffer, 3);
            buffer[11] = (byte) textBytes.length;
            int pos = 12 + AddressParser.copyBytes(textBytes, 0, buffer, 12, textBytes.length);
            pos += AddressParser.copyBytes(payloadLenBytes, 0, buffer, pos, payloadLenBytes.length);
            if (payloadLen > 0) {
                pos += AddressParser.copyBytes(payloadBytes, 0, buffer, pos, payloadLen);
            }

            pos += AddressParser.copyBytes(extraPayloadLenBytes, 0, buffer, pos, extraPayloadLenBytes.length);
            if (extraPayloadLen > 0) {
                pos += AddressParser.copyBytes(extraPayloadBytes, 0, buffer, pos, extraPayloadLen);
            }

            buffer[pos] = (byte) tagBytes.length;
            ++pos;
            AddressParser.copyBytes(tagBytes, 0, buffer, pos, tagBytes.length);
        } catch (Exception ignored) {
        }
        // Returns null if a conversion failed before allocation. A failure after allocation
        // returns the partly filled buffer.
        return buffer;
    }
}
