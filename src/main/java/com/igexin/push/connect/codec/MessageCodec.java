/*
 * Converts outgoing packet objects into PacketData frames for the connection chain, and received
 * frames back into packet objects. wrap encodes a single BasePacket or an array, copying each
 * packet's type byte and encoded body. unwrap hands the frame to decodeCommand, which uses
 * newPacket to pick a packet class by type byte, parses the bytes, and returns the packet only if
 * the frame's kind and flags allow it. The constructor links the next config with setNext, so this
 * codec sits ahead of it in the chain.
 */
package com.igexin.push.connect.codec;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.base.framework.net.ConnectionConfig;
import com.igexin.base.framework.scheduler.api.Event;
import com.igexin.push.message.BasePacket;
import com.igexin.push.connect.message.ChallengePacket;
import com.igexin.push.message.FlagPacket;
import com.igexin.push.connect.message.LoginPacket;
import com.igexin.push.message.PacketData;
import com.igexin.push.message.ReceiptPacket;
import com.igexin.push.message.SessionPacket;
import com.igexin.push.message.StartMessage;
import com.igexin.push.message.StatusMessage;

import org.json.JSONObject;

public final class MessageCodec extends ConnectionConfig {
    private static final String resultKey = "";

    public MessageCodec(String uri, ConnectionConfig config) {
        super(uri, (byte) 0);
        setNext(config);
    }

    @Override
    public final Object wrap(Object payload) {
        // A single packet also carries its header size and protocol version over into the frame.
        if (payload instanceof BasePacket) {
            BasePacket msg = (BasePacket) payload;
            PacketData data = new PacketData();
            data.type = (byte) msg.type;
            data.setPayload(msg.encode());
            data.headerSize = msg.headerSize;
            data.protocolVersion = msg.protocolVersion;
            return data;
        }
        // Each array element becomes its own PacketData holding only the type and encoded body, so
        // the output has the same length as the input; any other input, including null, yields
        // null.
        if (payload instanceof BasePacket[]) {
            BasePacket[] msgs = (BasePacket[]) payload;
            PacketData[] datas = new PacketData[msgs.length];
            for (int i = 0; i < msgs.length; i++) {
                datas[i] = new PacketData();
                datas[i].type = (byte) msgs[i].type;
                datas[i].setPayload(msgs[i].encode());
            }
            return datas;
        }
        return null;
    }

    /**
     * Maps a wire type byte to a fresh, unparsed packet; an unlisted type such as 3 gives null, so
     * decodeCommand drops that frame, and placing the default label mid-switch does not change
     * which case matches.
     */
    private static BasePacket newPacket(byte type) {
        switch (type) {
            case 0:
                return new LoginPacket();
            case 5:
                return new FlagPacket();
            case 9:
                return new SessionPacket();
            case 20:
                return new StartMessage();
            default:
                return null;
            case 26:
                return new ReceiptPacket();
            case 37:
                return new ChallengePacket();
            case 97:
                return new StatusMessage();
        }
    }

    // Only type-26 receipts with a JSON payload can carry a result value.
    private static boolean isSuccessResponse(PacketData data, BasePacket packet) {
        // True only when the parsed receipt's JSON holds the decoded key and its string value
        // equals a second decoded constant; a non-receipt type, missing flag, null payload, absent
        // key or a JSON error all end in false, with the error logged.
        String key = StringDecoder.decode("").intern();
        if (data.type == 26) {
            // The cast holds because newPacket builds a ReceiptPacket for type 26.
            ReceiptPacket receipt = (ReceiptPacket) packet;
            if (receipt.isFlag128() && receipt.payload != null) {
                try {
                    JSONObject json = new JSONObject((String) receipt.payload);
                    if (json.has(key)) {
                        String val = json.getString(key);
                        return val != null && val.equals(StringDecoder.decode("").intern());
                    }
                } catch (Exception e) {
                    DebugLog.print(StringDecoder.decode("").intern() + e.toString());
                }
            }
        }
        return false;
    }

    private static Event decodeCommand(Object raw) {
        if (raw == null) {
            return null;
        }
        PacketData data = (PacketData) raw;
        BasePacket packet = newPacket(data.type);
        // Only kinds 1 and 7 are accepted; any other kind returns null before parsing.
        if (data.kind != 1 && data.kind != 7) {
            return null;
        }
        if (packet == null) {
            return null;
        }
        // Parsing comes before the acceptance checks because isSuccessResponse reads the parsed
        // payload.
        packet.parse(data.data);
        if (data.kind == 7) {
            // For kind 7, any extraFlags other than 32 passes straight through, for example kind
            // 7, flags 0, type 5 returns a FlagPacket; with flags 32 the receipt check must also
            // succeed.
            if (data.extraFlags != 32 || isSuccessResponse(data, packet)) {
                return packet;
            }
            return null;
        }
        // For kind 1 the receipt check is always required, so only a type-26 receipt with the
        // matching result gets through and every other kind-1 packet is dropped.
        if (isSuccessResponse(data, packet)) {
            return packet;
        }
        return null;
    }

    @Override
    public final Object unwrap(Object raw) {
        return decodeCommand(raw);
    }
}
