/*
 * Command 20 adds a timestamp and an integer type to AbstractCommand's fields. Both are written
 * after signature and sequence and read back in the same order, with -1 marking an unset timestamp
 * and 0 as the default type.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

public final class TimestampCommand extends AbstractCommand {
    private int type;
    /**
     * -1 is the unset marker that getTimestampString checks, and readFrom keeps it when the
     * message has no timestamp.
     */
    private long timestamp = -1;

    public TimestampCommand() {
        super(20);
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        long timestamp = this.timestamp;
        String timestampKey = StringDecoder.decode("").intern();
        pushMessage.put(timestampKey, timestamp);
        int type = this.type;
        String typeKey = StringDecoder.decode("").intern();
        pushMessage.put(typeKey, type);
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        long timestamp = pushMessage.getLong(StringDecoder.decode("").intern(), this.timestamp);
        this.timestamp = timestamp;
        // Unlike the timestamp, a missing type resets to 0 rather than keeping the current value.
        this.type = pushMessage.getInt(StringDecoder.decode("").intern(), 0);
    }

    /** Returns the timestamp as text, or null when it is unset (-1). */
    public final String getTimestampString() {
        long timestamp = this.timestamp;
        if (timestamp != -1) {
            return String.valueOf(timestamp);
        }
        return null;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
