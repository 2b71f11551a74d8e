/*
 * Handles the command message type: parse accepts only type 4105 and passes the intent to
 * parseIntent, which reads CodecUtil-decoded extras into a new CommandMode.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.model.CommandMode;
import com.heytap.mcssdk.utils.CodecUtil;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.msp.push.mode.BaseMode;

/**
 * Command协议处理
 */

public class CommandParser extends BaseParser {
    @Override
    public BaseMode parse(Context context, int messageType, Intent intent) {
        BaseMode commandMode = null;
        if (4105 == messageType) {
            commandMode = parseIntent(intent, messageType);
        }
        return commandMode;
    }

    @Override
    public BaseMode parseIntent(Intent intent, int messageType) {

        try {
            CommandMode commandMode = new CommandMode();
            // Command and result code must be decimal text after decoding; a missing or
            // non-numeric value throws, so the whole message becomes null instead of being
            // half-filled.
            commandMode.setCommand(Integer.parseInt(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern()))));
            commandMode.setResultCode(Integer.parseInt(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern()))));
            commandMode.setContent(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            commandMode.setTaskId(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            commandMode.setMessageId(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            commandMode.setExtra(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            LogUtil.debug(StringDecoder.decode("").intern() + commandMode.toString());
            return commandMode;
        } catch (Exception e) {
            LogUtil.debug(StringDecoder.decode("").intern() + e.getMessage());
            return null;
        }
    }
}
