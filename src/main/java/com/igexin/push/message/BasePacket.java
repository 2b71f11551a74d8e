/*
 * Defines the root of the push message packets. Each subclass sets its type code, and usually a
 * header size, in its constructor. It fills public fields, turns them into a byte body with
 * encode, and reads them back with parse. The two static helpers map between a charset name and a
 * small code kept in the low six bits of a flag byte, so subclasses can pack charset and flag bits
 * into one byte. clear does nothing here; subclasses override it to drop their references.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.scheduler.UpdateRecord;

public abstract class BasePacket extends UpdateRecord {
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_HEARTBEAT = 2;
    public static final int TYPE_MESSAGE = 25;
    public static final int TYPE_ACK = 26;
    public static final int TYPE_COMMAND = 27;
    public static final int TYPE_AUTH = 16;
    public static final int TYPE_SYNC = 17;
    public static final int TYPE_CONFIG = 33;
    /**
     * 192 is the two high bits of a flag byte, the part that typeNameOf masks away.
     */
    public static final int FLAG_BINARY = 192;
    public int type;
    /**
     * Subclasses may OR extra bits into this; HandshakePacket sets bit 16, which gives 27.
     */
    public byte protocolVersion = 11;
    public byte headerSize;

    /**
     * Compares the name against each decoded charset name in turn. A name that matches none yields
     * 1, so unknown names encode as code 1. The name must be non-null, because equals is called on
     * it.
     */
    public static int typeCodeOf(String charset) {
        if (charset.equals(StringDecoder._se_v1("").intern())) {
            return 1;
        } else if (charset.equals(StringDecoder._se_v1("").intern())) {
            return 2;
        } else if (charset.equals(StringDecoder._se_v1("").intern())) {
            return 16;
        } else if (charset.equals(StringDecoder._se_v1("").intern())) {
            return 17;
        } else if (charset.equals(StringDecoder._se_v1("").intern())) {
            return TYPE_MESSAGE;
        } else if (charset.equals(StringDecoder._se_v1("").intern())) {
            return TYPE_ACK;
        } else if (charset.equals(StringDecoder._se_v1("").intern())) {
            return 27;
        } else {
            return charset.equals(StringDecoder._se_v1("").intern()) ? 33 : 1;
        }
    }

    public static String typeNameOf(byte code) {
        // Masking with 63 drops the two flag bits, so a whole flag byte such as 192|25 resolves as
        // 25. Code 1 has no case and falls through to the default name.
        switch ((byte) (code & 63)) {
            case 2:
                return StringDecoder._se_v1("").intern();
            case 16:
                return StringDecoder._se_v1("").intern();
            case 17:
                return StringDecoder._se_v1("").intern();
            case 33:
                return StringDecoder._se_v1("").intern();
            case TYPE_MESSAGE:
                return StringDecoder._se_v1("").intern();
            case TYPE_ACK:
                return StringDecoder._se_v1("").intern();
            case 27:
                return StringDecoder._se_v1("").intern();
            default:
                return StringDecoder._se_v1("").intern();
        }
    }

    @Override
    public void clear() {
    }

    @Override
    public final int getType() {
        return this.type;
    }

    public abstract void parse(byte[] data);

    public abstract byte[] encode();
}
