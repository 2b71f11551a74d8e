/*
 * Encodes and decodes a message body. It starts with a 2-byte id, a byte whose top two bits are
 * flags and whose low six bits are the charset code, and an 8-byte timestamp. Then come an address
 * with a one-byte length, a payload and an extra payload each preceded by a variable-length size,
 * and a tag with a one-byte length. Flags 192 mean the payload is raw bytes; any other value means
 * it is text in the charset. parse stops quietly at the first field that runs past the end. encode
 * marks headerSize when the result reaches the configured large packet size.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.codec.AddressParser;
import com.igexin.push.config.PushSettings;

public class MessagePacket extends BasePacket {
    public static final int TYPE_MESSAGE2 = 25;
    public int messageId;
    public int flags;
    public long timestamp;
    public String address;
    /**
     * Holds a byte[] when flags is 192 and a String otherwise; encode casts by the same rule.
     */
    public Object payload;
    /**
     * Read and written as a byte[].
     */
    public Object extraPayload;
    public String pushTag;
    public String pushKey;
    public String pushValue;
    /**
     * Defaults to empty so encode can call getBytes even when no tag was parsed.
     */
    public String tag = "";
    public String charset = StringDecoder._se_v1("").intern();

    public MessagePacket() {
        String defaultValue = StringDecoder._se_v1("").intern();
        pushTag = defaultValue;
        pushKey = defaultValue;
        pushValue = defaultValue;
        type = TYPE_MESSAGE2;
        headerSize = 20;
    }

    private boolean isFlag128() {
        return flags == (int) 128;
    }

    private boolean isFlag64() {
        return flags == 64;
    }

    private boolean isFlag192() {
        return flags == 192;
    }

    private void setFlag128() {
        flags = 128;
    }

    private void setFlag64() {
        flags = 64;
    }

    private void setFlag192() {
        flags = 192;
    }

    @Override
    public final void clear() {
        address = null;
        payload = null;
        extraPayload = null;
        charset = null;
    }

    @Override
    public final void parse(byte[] packetData) {
        messageId = AddressParser.readShort(packetData, 0);
        // Keeps only the two flag bits. The low six bits become the charset through typeNameOf.
        flags = (packetData[2] & 192);
        charset = BasePacket.typeNameOf(packetData[2]);
        timestamp = AddressParser.readLong(packetData, 3);
        int addrLen = packetData[11] & 255;
        try {
            address = new String(packetData, 12, addrLen, charset);
        } catch (Exception ignored) {
        }
        int pos = 0 + (12 + addrLen);
        int shifted = 0;
        int itemLen;
        // variable-length size: 7 bits per byte, high bit set while more bytes follow
        while (true) {
            // Running off the end before a size byte is complete returns with payload and the
            // later fields left as they were.
            if (pos >= packetData.length) {
                return;
            }
            // Each byte adds its low 7 bits below the earlier ones. Example: bytes 0x81 0x05 give
            // 1, then (1 << 7) | 5 = 133.
            itemLen = shifted | packetData[pos] & 127;
            if ((packetData[pos] & 128) == 0) {
                break;
            } else {
                shifted = itemLen << 7;
                pos++;
            }
        }
        int pos2 = pos + 1;
        // Rejects sizes larger than the bytes left. The negative check covers values shifted past
        // the int range.
        if (itemLen < 0 || itemLen > packetData.length - pos2) {
            return;
        }
        if (itemLen > 0) {
            if (flags == (int) 192) {
                payload = new byte[itemLen];
                System.arraycopy(packetData, pos2, payload, 0, itemLen);
            } else {
                try {
                    payload = new String(packetData, pos2, itemLen, charset);
                } catch (Exception ignored) {
                }
            }
        }
        // The extra payload size is decoded the same way, starting right after the payload.
        int extraLen3 = itemLen + pos2;
        int shifted2 = 0;
        int itemLen2;
        while (true) {
            if (extraLen3 >= packetData.length) {
                return;
            }
            itemLen2 = shifted2 | packetData[extraLen3] & 127;
            if ((packetData[extraLen3] & 128) == 0) {
                break;
            } else {
                shifted2 = itemLen2 << 7;
                extraLen3++;
            }
        }
        int pos3 = extraLen3 + 1;
        if (itemLen2 < 0 || itemLen2 > packetData.length - pos3) {
            return;
        }
        if (itemLen2 > 0) {
            extraPayload = new byte[itemLen2];
            System.arraycopy(packetData, pos3, extraPayload, 0, itemLen2);
        }
        int pos4 = pos3 + itemLen2;
        // The tag is optional. With nothing left it keeps its earlier value, which is empty by
        // default.
        if (packetData.length > pos4) {
            int pos5 = pos4 + 1;
            int itemLen3 = packetData[pos4] & 255;
            try {
                tag = new String(packetData, pos5, itemLen3, charset);
            } catch (Exception ignored2) {
            }
        }
    }

    @Override
    public final byte[] encode() {
        byte[] buffer = null;
        byte[] payloadBytes = null;
        try {
            byte[] addrBytes = address.getBytes(charset);
            // An empty-string payload is written with size 0. Any other payload must match the
            // flags, because a mismatch fails the cast.
            if (!"".equals(payload)) {
                if (flags == 192) {
                    payloadBytes = (byte[]) payload;
                } else {
                    payloadBytes = ((String) payload).getBytes(charset);
                }
            }
            byte[] extraBytes = extraPayload != null ? (byte[]) extraPayload : null;
            byte[] tagBytes = tag.getBytes(charset);
            int payloadLen = payloadBytes == null ? 0 : payloadBytes.length;
            int extraLen = extraBytes == null ? 0 : extraBytes.length;
            byte[] lens1 = AddressParser.encodeLength(payloadLen);
            byte[] lens2 = AddressParser.encodeLength(extraLen);
            // The 13 fixed bytes are 2 for the id, 1 for the flag, 8 for the timestamp, 1 for the
            // address length and 1 for the tag length.
            buffer = new byte[addrBytes.length + 13 + lens1.length + payloadLen + lens2.length + extraLen + tagBytes.length];
            AddressParser.writeShort(messageId, buffer, 0);
            // flags must hold only bits 64 and 128 so it does not spill into the charset code in
            // the low six bits.
            buffer[2] = (byte) (typeCodeOf(charset) | flags);
            AddressParser.writeLong(timestamp, buffer, 3);
            buffer[11] = (byte) addrBytes.length;
            int pos = 12 + AddressParser.copyBytes(addrBytes, 0, buffer, 12, addrBytes.length);
            int pos2 = pos + AddressParser.copyBytes(lens1, 0, buffer, pos, lens1.length);
            if (payloadLen > 0) {
                pos2 += AddressParser.copyBytes(payloadBytes, 0, buffer, pos2, payloadLen);
            }
            int pos3 = pos2 + AddressParser.copyBytes(lens2, 0, buffer, pos2, lens2.length);
            if (extraLen > 0) {
                pos3 += AddressParser.copyBytes(extraBytes, 0, buffer, pos3, extraLen);
            }
            buffer[pos3] = (byte) tagBytes.length;
            AddressParser.copyBytes(tagBytes, 0, buffer, pos3 + 1, tagBytes.length);
        } catch (Exception e) {
        }
        // If an exception hit before allocation, buffer is null and is returned as is, and this
        // size check skips it.
        if (buffer != null && buffer.length >= PushSettings.largePacketSize) {
            // OR with -128 sets bit 0x80 of headerSize; for example, 20 becomes 148 read as
            // unsigned.
            headerSize = (byte) (headerSize | -128);
        }
        return buffer;
    }
}
