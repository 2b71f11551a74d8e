/*
 * Handles the data-message types 4103, 4098 and 4108. parse builds a DataMessage with parseIntent,
 * hands it to MessageReporter and returns it. parseIntent copies CodecUtil-decoded extras into the
 * message and derives two numbers: the notify ID from its own extra, and the message command from
 * a key inside the JSON data extra, read through parseCommandFromJson.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.report.MessageReporter;
import com.heytap.mcssdk.utils.CodecUtil;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DataMessage协议处理
 */
public class MessageParser extends BaseParser {

    @Override
    public BaseMode parse(Context context, int messageType, Intent intent) {

        switch (messageType) {
            case 4103:
            case 4098:
            case 4108:
                // The three types share one field layout, and parseIntent records the type in the
                // message. The result is reported before it is returned, whether or not parsing
                // succeeded; a null result is then dropped by BaseParser.parseMessages.
                DataMessage dataMessage = (DataMessage) parseIntent(intent, messageType);
                MessageReporter.report(context, StringDecoder.decode("").intern(), dataMessage);
                return dataMessage;
            default:
                return null;
        }
    }

    @Override
    public BaseMode parseIntent(Intent intent, int messageType) {
        try {
            DataMessage m = new DataMessage();
            m.setMessageID(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            m.setTaskID(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            m.setGlobalId(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            m.setAppPackage(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            m.setTitle(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            m.setContent(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            m.setDescription(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            String notifyIDStr = CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern()));
            // A missing or empty notify ID becomes 0; a non-numeric one throws, and the whole
            // message becomes null.
            int notifyID = 0;
            if (!TextUtils.isEmpty(notifyIDStr)) {
                notifyID = Integer.parseInt(notifyIDStr);
            }
            m.setNotifyID(notifyID);
            //消息落地的小程序包名
            m.setMiniProgramPkg(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            // The type comes from the caller, already read by BaseParser, not from an extra.
            m.setMessageType(messageType);
            m.setEventId(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            m.setStatisticsExtra(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            String dataExtra = CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern()));
            m.setDataExtra(dataExtra);
            // Example: a data extra of JSON whose command key holds 12 gives msgCommand 12.
            // Non-JSON text or a missing key gives "" and so 0. A non-numeric value throws
            // NumberFormatException and discards the message.
            String command = parseCommandFromJson(dataExtra);
            int intCommand = 0;
            if (!TextUtils.isEmpty(command)) {
                intCommand = Integer.parseInt(command);
            }
            m.setMsgCommand(intCommand);
            m.setBalanceTime(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            m.setStartDate(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            m.setEndDate(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            m.setTimeRanges(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            m.setRule(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            m.setForcedDelivery(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            m.setDistinctContent(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            m.setAppId(CodecUtil.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            return m;
        } catch (Exception e) {
            LogUtil.debug(StringDecoder.decode("").intern() + e.getMessage());
            return null;
        }
    }

    /**
     * Returns "" for null, empty or invalid JSON input, logging only the JSON error. optString
     * also gives "" for an absent key and converts non-string values, so the number 12 becomes
     * "12".
     */
    public String parseCommandFromJson(String str) {
        String command = "";
        if (TextUtils.isEmpty(str)) {
            return command;
        }

        try {
            JSONObject jsonObject = new JSONObject(str);
            command = jsonObject.optString(StringDecoder.decode("").intern());
        } catch (JSONException e) {
            LogUtil.debug(e.getMessage());
        }
        return command;
    }

}
