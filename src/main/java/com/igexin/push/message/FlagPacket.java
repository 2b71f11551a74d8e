/*
 * Encodes a flag byte, an optional text and a trailing 8-byte timestamp. Bit 64 of the flag byte
 * marks compressed and bit 128 marks that a text follows. When 128 is set, the low six bits carry
 * the charset code from typeCodeOf. The text is a 2-byte length at offset 1 with its bytes from
 * offset 3, and the timestamp follows at whatever offset remains; parse logs it.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.codec.AddressParser;
import com.igexin.foundation.core.log.DebugLog;

public final class FlagPacket extends BasePacket {
    public static final int TYPE_FLAG = 5;
    public boolean encrypted;
    public boolean compressed;
    public String text;
    public String charset;
    public long timestamp;

    public FlagPacket() {
        this.type = 5;
    }

    @Override
    public final void clear() {
        this.text = null;
        this.charset = null;
    }

    @Override
    public final void parse(byte[] packet) {
        boolean isEncrypted;
        byte flags = packet[0];
        int pos = 0 + 1;
        boolean isCompressed;
        if ((flags & 64) != 0) {
            isCompressed = true;
        } else {
            isCompressed = false;
        }
        this.compressed = isCompressed;
        if ((flags & 128) != 0) {
            isEncrypted = true;
        } else {
            isEncrypted = false;
        }
        this.encrypted = isEncrypted;
        if (this.encrypted) {
            // The charset is set only when bit 128 is set, so it stays unchanged otherwise.
            this.charset = typeNameOf(flags);
            int textLen = AddressParser.readShort(packet, pos);
            // Skips the 2-byte length and the text, so pos lands on the timestamp.
            pos += textLen + 2;
            try {
                this.text = new String(packet, 3, textLen, this.charset);
            } catch (Exception e) {
            }
        }
        // A body with no bytes past the flag and text leaves timestamp at its previous value.
        if (packet.length > pos) {
            this.timestamp = AddressParser.readLong(packet, pos);
            StringBuilder message = new StringBuilder(StringDecoder._se_v1("").intern());
            message.append(this.timestamp);
            DebugLog.log(message.toString());
        }
    }

    @Override
    public final byte[] encode() {
        byte[] userData = null;
        byte flags = 0;
        if (this.compressed) {
            flags = (byte) (0 | 64);
        }
        int userLen = 0;
        int pos = 1;
        if (this.encrypted) {
            flags = (byte) (flags | 128);
            pos = 3;
            // If the text cannot be converted, the length is written as 0 and no text bytes
            // follow.
            try {
                userData = this.text.getBytes(this.charset);
                userLen = userData.length;
                pos += userLen;
            } catch (Exception e) {
            }
            flags = (byte) (flags | typeCodeOf(this.charset));
        }
        // The size is 1 flag byte, plus 2 and the text when bit 128 is used, plus 8. Example: 3
        // text bytes give 14 bytes, with the text at 3 to 5 and the timestamp at 6.
        byte[] buffer = new byte[pos + 8];
        buffer[0] = flags;
        int pos2 = 1;
        if (this.encrypted) {
            pos2 = 1 + AddressParser.writeShort(userLen, buffer, 1);
            if (userData != null) {
                pos2 = AddressParser.copyBytes(userData, 0, buffer, 3, userLen) + 3;
            }
        }
        AddressParser.writeLong(this.timestamp, buffer, pos2);
        return buffer;
    }
}
