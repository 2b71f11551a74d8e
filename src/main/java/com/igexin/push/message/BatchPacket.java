/*
 * Encodes and decodes a batch body. It holds an 8-byte message id and a 4-byte word whose top byte
 * is kind and whose lower 24 bits are flags. Next comes a one-byte count of item bytes followed by
 * the items, then a length-prefixed text. Each item is a kind byte, a length byte and its content.
 * encode and parse use the same offsets, so a change to one must be mirrored in the other.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.codec.AddressParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BatchPacket extends BasePacket {
    public static final int TYPE_BATCH = 4;
    public long messageId;
    public byte kind;
    public int flags;
    public List<PacketItem> items;
    public String text;

    public BatchPacket() {
        this.type = 4;
        this.headerSize = 20;
    }

    /**
     * Decodes len bytes at pos with the decoded charset. Any failure, such as a range past the
     * array end, gives an empty string instead of an exception.
     */
    private static String readString(byte[] source, int pos, int len) {
        try {
            return new String(source, pos, len, StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void parse(byte[] packet) {
        this.messageId = AddressParser.readLong(packet, 0);
        // Byte 8 holds kind. The int read from offset 8 includes that byte, so the mask keeps only
        // the lower 24 bits as flags, matching how encode packs them.
        this.kind = packet[8];
        this.flags = AddressParser.readInt(packet, 8) & 0xFFFFFF;
        int lenPos = 13;
        if (packet.length > 12) {
            // Byte 12 counts bytes of item data, not items. The loop walks items until that many
            // bytes after offset 13 are consumed.
            int itemsLen = packet[12] & 255;
            if (itemsLen > 0) {
                this.items = new ArrayList<>();
                int end = itemsLen + 13;
                while (lenPos < end) {
                    PacketItem packetItem = new PacketItem();
                    this.items.add(packetItem);
                    int itemLenPos = lenPos + 1;
                    int itemType = packet[lenPos] & 255 & 255;
                    int contentPos = itemLenPos + 1;
                    int itemContentLen = packet[itemLenPos] & 255 & 255;
                    packetItem.kind = (byte) itemType;
                    // text content is read only for item kinds 1 and 4
                    if ((itemType == 1 || itemType == 4) && itemContentLen > 0) {
                        try {
                            packetItem.value = new String(packet, contentPos, itemContentLen, StringDecoder._se_v1("").intern());
                        } catch (Exception e) {
                        }
                    }
                    // Every item's content is skipped by its length byte even when it is not
                    // decoded, so the cursor stays aligned on the next item.
                    lenPos = contentPos + itemContentLen;
                }
            }
        } else {
            lenPos = 13;
        }
        // The text is optional: a body that ends at the item block leaves text null. Example: no
        // items and text "hi" give 16 bytes, with byte 12 = 0, byte 13 = 2 and the text at 14 to
        // 15.
        if (packet.length > lenPos) {
            this.text = readString(packet, lenPos + 1, packet[lenPos] & 255);
        }
    }

    @Override
    public final byte[] encode() {
        byte[] itemsData = null;
        if (this.items != null && this.items.size() > 0) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            for (PacketItem packetItem : this.items) {
                byte[] itemBytes = packetItem.toBytes();
                try {
                    baos.write(itemBytes);
                    // Taking the array after every write leaves it holding all items once the loop
                    // ends.
                    itemsData = baos.toByteArray();
                } catch (IOException e) {
                }
            }
            try {
                baos.close();
            } catch (IOException e2) {
            }
        }
        // Counts the item bytes plus the count byte at offset 12. The buffer is 12 header bytes,
        // that block, and the text with its length byte. text must not be null.
        int itemsLen = (itemsData != null ? itemsData.length : 0) + 1;
        byte[] textBytes = this.text.getBytes();
        byte[] buffer = new byte[itemsLen + 12 + textBytes.length + 1];
        AddressParser.writeLong(this.messageId, buffer, 0);
        AddressParser.writeInt((this.flags | ((this.kind & 255) << 24)) & -1, buffer, 8);
        int dataLen = (itemsData != null ? itemsData.length : 0);
        // Item data must stay within 255 bytes, because its length is kept in this single byte and
        // parse reads it as 0 to 255.
        buffer[12] = (byte) dataLen;
        int pos = 13;
        if (dataLen > 0) {
            pos = 13 + AddressParser.copyBytes(itemsData, 0, buffer, 13, dataLen);
        }
        byte[] textBytes2 = this.text.getBytes();
        buffer[pos] = (byte) textBytes2.length;
        System.arraycopy(textBytes2, 0, buffer, pos + 1, textBytes2.length);
        return buffer;
    }
}
