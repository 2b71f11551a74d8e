/*
 * Wraps a notification as command 4, on top of AbstractCommand's signature and sequence. The item
 * is kept both as an object and as its JSON text. writeTo serializes the object and caches the
 * JSON, and readFrom parses the JSON and tags the parsed item with the sequence number as its
 * message id.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationParser;

public final class NotifyMessageCommand extends AbstractCommand {
    private String json;
    public InsideNotificationItem notificationItem;

    public NotifyMessageCommand() {
        super(4);
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        String json = NotificationParser.toJson(this.notificationItem);
        // Caching the JSON here means a later getJson returns this text rather than serializing
        // again.
        this.json = json;
        String key = StringDecoder.decode("").intern();
        pushMessage.put(key, json);
    }

    public final InsideNotificationItem getNotificationItem() {
        return this.notificationItem;
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        String json = pushMessage.getString(StringDecoder.decode("").intern());
        this.json = json;
        // An empty or absent JSON string leaves notificationItem as it was.
        if (!TextUtils.isEmpty(json)) {
            InsideNotificationItem item = NotificationParser.parse(this.json);
            this.notificationItem = item;
            // When parse returns null, notificationItem is cleared to null and no id is applied.
            if (item != null) {
                item.setMsgId(getSequence());
            }
        }
    }

    /** Returns the stored JSON, or serializes the notification item when none is stored. */
    public final String getJson() {
        if (TextUtils.isEmpty(this.json)) {
            InsideNotificationItem insideNotificationItem = this.notificationItem;
            if (insideNotificationItem == null) {
                return null;
            }
            return NotificationParser.toJson(insideNotificationItem);
        }
        return this.json;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
