package com.igexin.push.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.igexin.base.util.crypto.Rc4Cipher;
import com.igexin.net.connection.SocketInput;
import com.igexin.push.connect.codec.FrameCodec;
import com.igexin.push.connect.codec.MessageCodec;
import com.igexin.push.core.PushConfig;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The packets on the wire: through the codec chain the app sets on the connection, and the layout
 * rules of each packet. (With the string stand-in every charset name is "", so text fields do not
 * decode; the tests use the numeric fields.)
 */
@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {
    private final MessageCodec codec = new MessageCodec("socket://127.0.0.1:1", new FrameCodec("socket://127.0.0.1:1"));

    /** What the server sends back: the frame the client wrote, marked as the server's (kind 7). */
    private Object readAnswer(byte[] frame) throws Exception {
        frame[1] = 7;
        return codec.decode(null, new SocketInput(new ByteArrayInputStream(frame)));
    }

    @Test
    public void flagAndSessionPacketsGoThroughTheCodecChain() throws Exception {
        FlagPacket flag = new FlagPacket();
        flag.timestamp = 1234567890123L;
        Object read = readAnswer((byte[]) codec.serialize(null, flag));
        assertTrue(read instanceof FlagPacket);
        assertEquals(1234567890123L, ((FlagPacket) read).timestamp);

        SessionPacket session = new SessionPacket();
        session.sessionId = 77L;
        session.appId = "app";
        read = readAnswer((byte[]) codec.serialize(null, session));
        assertEquals(77L, ((SessionPacket) read).sessionId);
    }

    @Test
    public void onlyServerFramesOfKnownTypesAreDecoded() {
        PacketData data = new PacketData();
        data.type = 5;
        data.setPayload(new FlagPacket().encode());
        data.kind = 7;
        assertTrue(codec.unwrap(data) instanceof FlagPacket);
        data.kind = 1;
        assertNull("kind 1 carries only receipts with a result", codec.unwrap(data));
        data.kind = 3;
        assertNull(codec.unwrap(data));
        data.kind = 7;
        data.type = 99;
        assertNull(codec.unwrap(data));
    }

    @Test
    public void flagPacketKeepsItsTimestampAfterText() {
        FlagPacket flag = new FlagPacket();
        flag.encrypted = true;
        flag.charset = "UTF-8";
        flag.text = "hello";
        flag.timestamp = 42L;
        byte[] bytes = flag.encode();
        assertEquals(3 + 5 + 8, bytes.length);
        FlagPacket read = new FlagPacket();
        read.parse(bytes);
        assertEquals(42L, read.timestamp);
    }

    @Test
    public void batchPacketHeaderReadsAsWritten() {
        BatchPacket batch = new BatchPacket();
        batch.messageId = 9L;
        batch.kind = 3;
        batch.flags = 0x010203;
        batch.text = "";
        batch.items = new ArrayList<>();
        PacketItem item = new PacketItem();
        item.kind = 2;
        item.value = "ab";
        batch.items.add(item);
        BatchPacket read = new BatchPacket();
        read.parse(batch.encode());
        assertEquals(9L, read.messageId);
        assertEquals(3, read.kind);
        assertEquals(0x010203, read.flags);
        assertEquals(1, read.items.size());
        assertEquals(2, read.items.get(0).kind);
    }

    @Test
    public void handshakeAuthDataReadsAsWritten() {
        // the auth data is the install's id (the client id); encode writes its length in two bytes
        String clientId = PushConfig.clientId;
        PushConfig.clientId = "client-1";
        try {
            HandshakePacket handshake = new HandshakePacket();
            handshake.sessionName = "app";
            HandshakePacket read = new HandshakePacket();
            read.parse(handshake.encode());
            assertArrayEquals("client-1".getBytes(), (byte[]) ReflectionHelpers.getField(read, "payload"));
        } finally {
            PushConfig.clientId = clientId;
        }
    }

    @Test
    public void rc4MatchesTheKnownVectorAndRefusesBadInput() {
        byte[] out = Rc4Cipher.crypt("Plaintext".getBytes(), "Key".getBytes());
        assertArrayEquals(new byte[]{(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3}, out);
        assertArrayEquals("Plaintext".getBytes(), Rc4Cipher.crypt(out, "Key".getBytes()));
        for (byte[][] bad : new byte[][][]{{"x".getBytes(), new byte[0]}, {"x".getBytes(), {14, 14, 14, 14}}, {new byte[0], "Key".getBytes()}}) {
            try {
                Rc4Cipher.crypt(bad[0], bad[1]);
                fail("accepted bad input");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
