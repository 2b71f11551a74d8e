/*
 * Sends command 2012 with a string map of extras and a numeric id, and can log a summary of them.
 * The id is set through the constructor and the map through setExtras before writeTo stores both.
 * readFrom restores them and keeps the current id when the message lacks one.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;
import com.vivo.push.util.Logger;

import java.util.HashMap;

public final class MapCommand extends PushCommand {
    private HashMap<String, String> extras;
    private long id;

    public MapCommand() {
        super(2012);
    }

    public MapCommand(long id) {
        this();
        this.id = id;
    }

    public final void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        HashMap<String, String> extras = this.extras;
        String extrasKey = StringDecoder.decode("").intern();
        pushMessage.put(extrasKey, extras);
        long id = this.id;
        String idKey = StringDecoder.decode("").intern();
        pushMessage.put(idKey, id);
    }

    /**
     * Builds a debug line from the id and one value of the map; with no map it logs a fixed text
     * instead.
     */
    public final void logExtras() {
        HashMap<String, String> extras = this.extras;
        String tag = StringDecoder.decode("").intern();
        String text;
        if (extras == null) {
            text = StringDecoder.decode("").intern();
        } else {
            StringBuilder builder = new StringBuilder(StringDecoder.decode("").intern()).append(this.id)
                    .append(StringDecoder.decode("").intern());
            // If the second lookup also finds nothing, StringBuilder.append receives a null String
            // and writes the text null into the line.
            String value = this.extras.get(StringDecoder.decode("").intern());
            // falls back to a second entry when the first one is empty
            text = builder.append(TextUtils.isEmpty(value)
                    ? this.extras.get(StringDecoder.decode("").intern()) : value).toString();
        }
        Logger.d(tag, text);
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        // The stored Serializable is cast to HashMap, so an entry of any other type throws
        // ClassCastException here.
        this.extras = (HashMap) pushMessage.getSerializable(StringDecoder.decode("").intern());
        long id = this.id;
        // Passing the current id as the default means an id given to the constructor survives a
        // message without that key.
        this.id = pushMessage.getLong(StringDecoder.decode("").intern(), id);
    }

    @Override
    public final String toString() {
        return new StringBuilder().append(StringDecoder.decode("").intern()).append(this.id).append(StringDecoder.decode("").intern()).toString();
    }
}
