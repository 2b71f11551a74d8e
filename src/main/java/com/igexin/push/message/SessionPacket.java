/*
 * Converts the session message between its public fields and bytes. parse fills the fields, and
 * any trailing string the data stops short of keeps its empty default. encode writes all three
 * strings only when taskId and messageId are both non-empty; otherwise it writes just the session
 * id and appId, a form that parse reads back with both ids empty.
 */
package com.igexin.push.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.common.util.ByteUtils;

public final class SessionPacket extends BasePacket {
    /**
     * The offset at which appId's text starts: 8 bytes of session id plus 1 length byte.
     */
    public static final int HEADER_LENGTH = 9;
    public String appId = "";
    public long sessionId;
    public String taskId = "";
    public String messageId = "";

    public SessionPacket() {
        this.type = 9;
    }

    private static String readString(byte[] data, int offset, int length) {
        try {
            // Any failure here, including offset plus length running past the array, yields an
            // empty string instead of an exception.
            return new String(data, offset, length, StringDecoder.decode("").intern());
        } catch (Exception e) {
            return "";
        }
    }

    // Layout: 8-byte session id, then appId, taskId and messageId, each prefixed by a one-byte length.
    @Override // com.igexin.push.message.BasePacket
    public final void parse(byte[] data) {
        this.sessionId = ByteUtils.readLong(data, 0);
        int offset = HEADER_LENGTH;
        if (data.length > 8) {
            // The & 255 reads the byte as unsigned, so lengths run from 0 to 255; for example,
            // byte 0xC8 gives 200, not -56.
            int appIdLength = data[8] & 255;
            if (appIdLength > 0) {
                this.appId = readString(data, 9, appIdLength);
                // For example, an appId length of 5 puts the taskId length byte at offset 14.
                offset = HEADER_LENGTH + appIdLength;
            } else {
                offset = 9;
            }
        }
        // Each optional string is read only if its length byte exists; data that ends after appId
        // leaves taskId and messageId as "".
        if (data.length > offset) {
            int start = offset + 1;
            int taskIdLength = data[offset] & 255;
            if (taskIdLength > 0) {
                this.taskId = readString(data, start, taskIdLength);
                offset = start + taskIdLength;
            } else {
                offset = start;
            }
        }
        if (data.length > offset) {
            int start = offset + 1;
            int messageIdLength = data[offset] & 255;
            if (messageIdLength > 0) {
                this.messageId = readString(data, start, messageIdLength);
            }
        }
    }

    @Override // com.igexin.push.message.BasePacket
    public final byte[] encode() {
        // The short form is chosen when either id is empty, so a non-empty taskId or messageId set
        // alone is not written.
        if (TextUtils.isEmpty(this.taskId) || TextUtils.isEmpty(this.messageId)) {
            byte[] bytes = this.appId.getBytes();
            byte[] data = new byte[bytes.length + 8 + 1];
            ByteUtils.writeLong(this.sessionId, data, 0);
            // The cast keeps only the low 8 bits of the length, which parse reads back as an
            // unsigned byte.
            data[8] = (byte) bytes.length;
            System.arraycopy(bytes, 0, data, HEADER_LENGTH, bytes.length);
            return data;
        }
        byte[] appIdBytes = this.appId.getBytes();
        byte[] taskIdBytes = this.taskId.getBytes();
        byte[] messageIdBytes = this.messageId.getBytes();
        // This is 8 bytes for the session id plus 3 length bytes; for example, appId 4, taskId 6
        // and messageId 10 bytes give 4+8+6+10+3 = 31.
        int length = appIdBytes.length + 8 + taskIdBytes.length + messageIdBytes.length + 3;
        byte[] data = new byte[length];
        ByteUtils.writeLong(this.sessionId, data, 0);
        data[8] = (byte) appIdBytes.length;
        System.arraycopy(appIdBytes, 0, data, HEADER_LENGTH, appIdBytes.length);
        int taskIdOffset = appIdBytes.length + HEADER_LENGTH;
        int taskIdStart = taskIdOffset + 1;
        data[taskIdOffset] = (byte) taskIdBytes.length;
        System.arraycopy(taskIdBytes, 0, data, taskIdStart, taskIdBytes.length);
        // Continuing the example: the taskId length byte is at 13 with its text at 14..19, and the
        // messageId length byte is at 20 with its text at 21..30.
        int messageIdOffset = taskIdStart + taskIdBytes.length;
        data[messageIdOffset] = (byte) messageIdBytes.length;
        int messageIdStart = messageIdOffset + 1;
        System.arraycopy(messageIdBytes, 0, data, messageIdStart, messageIdBytes.length);
        return data;
    }
}
