/*
 * Carries a pass-through message as command 3, on top of AbstractCommand's signature and sequence.
 * The message is serialized with unpackToJson and rebuilt from that JSON by the UnvarnishedMessage
 * constructor, and on read its id is set from the sequence.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;
import com.vivo.push.model.UnvarnishedMessage;

public final class PassThroughCommand extends AbstractCommand {
    public UnvarnishedMessage message;

    public PassThroughCommand() {
        super(3);
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        // writeTo requires message to be non-null, since unpackToJson is called on it directly.
        String unpackToJson = this.message.unpackToJson();
        String key = StringDecoder.decode("").intern();
        pushMessage.put(key, unpackToJson);
    }

    public final String getJson() {
        UnvarnishedMessage unvarnishedMessage = this.message;
        if (unvarnishedMessage == null) {
            return null;
        }
        return unvarnishedMessage.unpackToJson();
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        String json = pushMessage.getString(StringDecoder.decode("").intern());
        // An empty or absent JSON string leaves message untouched, so getJson and getMessage may
        // return null.
        if (!TextUtils.isEmpty(json)) {
            UnvarnishedMessage unvarnishedMessage = new UnvarnishedMessage(json);
            this.message = unvarnishedMessage;
            unvarnishedMessage.setMsgId(getSequence());
        }
    }

    public final UnvarnishedMessage getMessage() {
        return this.message;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
