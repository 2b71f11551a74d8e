/*
 * Turns a push Intent into a list of messages. parseMessages reads the message type from a decoded
 * extra, then offers the intent to every parser that PushService returns and keeps each non-null
 * result. Subclasses implement parse, which checks the type, and parseIntent, which builds the
 * message object.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.CodecUtil;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseParser implements Parser {
    public static List<BaseMode> parseMessages(Context context, Intent intent) {
        // A null intent yields null rather than an empty list, so callers must handle both.
        if (intent == null) {
            return null;
        }
        // 4096 stays the type when the extra is missing or not decimal after CodecUtil decoding;
        // neither parser here accepts 4096, so they add nothing for it.
        int messageType = 4096;

        try {
            messageType = Integer.parseInt(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode("").intern() + e.getMessage());
        }
        LogUtil.debug(StringDecoder.decode("").intern() + messageType);
        List<BaseMode> messages = new ArrayList<BaseMode>();
        // Every parser sees every intent, so several parsers matching one type would give several
        // messages; null entries are skipped.
        List<Parser> allParsers = PushService.getInstance().getParsers();
        BaseMode message = null;
        for (Parser parser : allParsers) {
            if (parser == null) {
                continue;
            }
            message = parser.parse(context, messageType, intent);
            if (message != null) {
                messages.add(message);
            }
        }

        return messages;
    }

    /**
     * Builds the message object from the intent; parse calls it only once the type matches.
     */
    public abstract BaseMode parseIntent(Intent intent, int messageType);


}
