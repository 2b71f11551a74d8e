package com.igexin.push.connect.codec;

import com.igexin.base.framework.net.ConnectionConfig;
import com.igexin.net.connection.SocketInput;
import com.igexin.push.message.PacketData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The last link of the codec chain (after {@link MessageCodec}): puts each {@link PacketData} in a frame
 * on the socket and reads frames back. Frame, big-endian: type (1), kind (1), extra flags (1),
 * header size (1), protocol version (1), payload length (4), payload.
 */
public final class FrameCodec extends ConnectionConfig {
    public static final int HEADER_LENGTH = 9;
    /** Frames longer than this are refused as corrupt. */
    public static final int MAX_PAYLOAD = 1 << 20;

    public FrameCodec(String uri) {
        super(uri, (byte) 0);
    }

    public static byte[] toFrame(PacketData data) {
        byte[] payload = data.payload != null ? data.payload : new byte[0];
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_LENGTH + payload.length);
        buffer.put(data.type).put((byte) data.kind).put((byte) data.extraFlags)
                .put(data.headerSize).put(data.protocolVersion).putInt(payload.length).put(payload);
        return buffer.array();
    }

    @Override
    public Object serialize(Object context, Object payload) {
        if (payload instanceof PacketData) {
            return toFrame((PacketData) payload);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (PacketData data : (PacketData[]) payload) {
            byte[] frame = toFrame(data);
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    @Override
    public Object read(Object context, SocketInput input) throws IOException {
        byte[] header = new byte[HEADER_LENGTH];
        input.readFully(header);
        ByteBuffer buffer = ByteBuffer.wrap(header);
        PacketData data = new PacketData();
        data.type = buffer.get();
        data.kind = buffer.get() & 255;
        data.extraFlags = buffer.get() & 255;
        data.headerSize = buffer.get();
        data.protocolVersion = buffer.get();
        int length = buffer.getInt();
        if (length < 0 || length > MAX_PAYLOAD) {
            throw new IOException("bad frame length " + length);
        }
        byte[] payload = new byte[length];
        if (length > 0) {
            input.readFully(payload);
        }
        data.setPayload(payload);
        return data;
    }
}
