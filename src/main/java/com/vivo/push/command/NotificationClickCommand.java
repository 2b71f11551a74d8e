/*
 * Describes a tap on a notification as command 5: the owning package name, the message id, the
 * notification item, an alias and a byte payload. writeTo stores the item as JSON built by
 * NotificationParser next to the other fields, and readFrom parses that JSON back into an item.
 * The constructor sets only package, id and item; alias and payload are filled only by readFrom.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.NotificationParser;

/** A click on a notification the SDK showed: the package it belongs to, the message id and the item. */
public final class NotificationClickCommand extends PushCommand {
    private String alias;
    private long msgId;
    private InsideNotificationItem notificationItem;
    private byte[] payload;
    private String packageName;

    public NotificationClickCommand() {
        super(5);
    }

    public NotificationClickCommand(String packageName, long msgId, InsideNotificationItem notificationItem) {
        super(5);
        this.packageName = packageName;
        this.msgId = msgId;
        this.notificationItem = notificationItem;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        String packageName = this.packageName;
        String packageNameKey = StringDecoder.decode("").intern();
        pushMessage.put(packageNameKey, packageName);
        long msgId = this.msgId;
        String msgIdKey = StringDecoder.decode("").intern();
        pushMessage.put(msgIdKey, msgId);
        // The item travels as a JSON string, which readFrom turns back into an object through
        // NotificationParser.parse.
        String itemJson = NotificationParser.toJson(this.notificationItem);
        String itemKey = StringDecoder.decode("").intern();
        pushMessage.put(itemKey, itemJson);
        String alias = this.alias;
        String aliasKey = StringDecoder.decode("").intern();
        pushMessage.put(aliasKey, alias);
        byte[] payload = this.payload;
        String payloadKey = StringDecoder.decode("").intern();
        pushMessage.put(payloadKey, payload);
    }

    public final String getPackageName() {
        return this.packageName;
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        this.packageName = pushMessage.getString(StringDecoder.decode("").intern());
        // A missing id reads as -1, and the id is then copied into the item below.
        this.msgId = pushMessage.getLong(StringDecoder.decode("").intern(), -1L);
        this.alias = pushMessage.getString(StringDecoder.decode("").intern());
        this.payload = pushMessage.getByteArray(StringDecoder.decode("").intern());
        String itemJson = pushMessage.getString(StringDecoder.decode("").intern());
        // With an empty or missing JSON string the parse is skipped, so an item passed to the
        // constructor is kept.
        if (!TextUtils.isEmpty(itemJson)) {
            this.notificationItem = NotificationParser.parse(itemJson);
        }
        UPSNotificationMessage message = this.notificationItem;
        // This runs after both the id and the item are settled, so the item carries this message's
        // id, or -1, even when it came from the constructor rather than the JSON.
        if (message != null) {
            message.setMsgId(this.msgId);
        }
    }

    public final long getMsgId() {
        return this.msgId;
    }

    public final InsideNotificationItem getNotificationItem() {
        return this.notificationItem;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
