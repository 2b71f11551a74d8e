/*
 * Decides whether a push message passes a filter rule given as JSON, and pulls a value out of a
 * message's notification JSON. isMessageValid first turns the rule string into a MessageFilterRule
 * through parseRule. In that rule, the field defaults for title, content, task id and type match
 * any message. It then runs its checks in a fixed order and returns false at the first one that
 * fails, logging a reason. extractMessageValue tries a nested object path first and falls back to
 * a top-level key, while PushExtra separately parses a small name, value and tag object.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rule that a push message is checked against before it is accepted.
 */
public class MessageFilterRule {
    /**
     * Expiry in whole seconds, compared against the current time divided by 1000; stays 0 when the
     * rule omits it.
     */
    private int expireTime;
    /**
     * The string "-1" disables the task id check in isMessageValid; any other value must equal the
     * message's task id exactly.
     */
    private String taskId = String.valueOf(-1);
    /**
     * Empty by default, and every string contains the empty string, so an unset title or content
     * matches any message.
     */
    private String title = "";
    private String content = "";
    /**
     * -1 means no target check; with the default empty target, even types 1 to 3 match any
     * message.
     */
    private int type = -1;
    private String target = "";

    public static class PushExtra {
        public String name;
        public String value;
        public String tag;

        /**
         * A null or empty string leaves name, value and tag all null; a JSONException keeps
         * whatever fields were set before the failing key.
         */
        public PushExtra(String messageExt) {
            final String String_node_tag = StringDecoder.decode("").intern();
            final String String_node_value = StringDecoder.decode("").intern();
            final String String_node_name = StringDecoder.decode("").intern();
            if (!TextUtils.isEmpty(messageExt)) {
                try {
                    JSONObject jsExt = new JSONObject(messageExt);
                    if (!jsExt.isNull(String_node_name)) {
                        setName(jsExt.getString(String_node_name));
                    }
                    if (!jsExt.isNull(String_node_value)) {
                        setValue(jsExt.getString(String_node_value));
                    }
                    if (!jsExt.isNull(String_node_tag)) {
                        setTag(jsExt.getString(String_node_tag));
                    }
                } catch (JSONException e) {
                    DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
                }
            }
        }

        public String getTag() {
            return tag;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return StringDecoder.decode("").intern() + name + StringDecoder.decode("").intern() + value + StringDecoder.decode("").intern() + tag;
        }
    }

    /**
     * Returns the string under String_node_push_message_value. It is looked up first inside an
     * object nested under String_node_push_message_key within another fixed-key object, then at
     * the top level of the notification JSON. Returns null when the notification message is empty
     * or neither lookup succeeds.
     */
    public static String extractMessageValue(MessageV3 pushMessage) {
        final String String_node_push_message_key = StringDecoder.decode("").intern();
        final String String_node_push_message_value = StringDecoder.decode("").intern();
        String pushMessageValue = null;
        String messageContent = pushMessage.getNotificationMessage();
        if (!TextUtils.isEmpty(messageContent)) {
            try {
                JSONObject jsMessage = new JSONObject(messageContent);
                // getJSONObject throws when this key is missing or not an object; the catch logs
                // it and the finally block still runs the top-level fallback.
                JSONObject jsExt = jsMessage.getJSONObject(StringDecoder.decode("").intern());
                if (!jsExt.isNull(String_node_push_message_key)) {
                    JSONObject jsPushMessage = jsExt.getJSONObject(String_node_push_message_key);
                    if (!jsPushMessage.isNull(String_node_push_message_value)) {
                        pushMessageValue = jsPushMessage.getString(String_node_push_message_value);
                    }
                }
            } catch (JSONException e) {
                DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            } finally {
                // Fall back to the top-level value when the nested one is missing
                if (TextUtils.isEmpty(pushMessageValue)) {
                    // Parses the content again because the first parse may have thrown. If the
                    // text is not JSON, or the top-level key is missing, this throws too and the
                    // exception is ignored, leaving the result null.
                    try {
                        JSONObject jsMessageContent = new JSONObject(messageContent);
                        pushMessageValue = jsMessageContent.getString(String_node_push_message_value);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + pushMessageValue);
        return pushMessageValue;
    }

    /**
     * Returns true only when every applicable check passes, in order: expiry, title substring,
     * content substring, task id, then the type-specific target substring. The first failure picks
     * a log message in flag and falls through to return false, while each match path returns true
     * directly.
     */
    public static boolean isMessageValid(String messageRule, MessageV3 pushMessage) {
        String flag;
        // If the rule JSON cannot be parsed, parseRule still returns a rule with defaults, and the
        // message is judged against those.
        MessageFilterRule rule = parseRule(messageRule);
        DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + rule);

        final long timeDiff = 1000L;
        // Example: a time of 5000999 ms gives 5000 s, which passes for expireTime 5000 but fails
        // for 4999. A rule without expireTime keeps 0 and so fails this check at any present-day
        // time.
        if (System.currentTimeMillis() / timeDiff > rule.getExpireTime()) {
            flag = StringDecoder.decode("").intern();
        } else if (!pushMessage.getTitle().contains(rule.getTitle())) {
            flag = StringDecoder.decode("").intern();
        } else if (!pushMessage.getContent().contains(rule.getContent())) {
            flag = StringDecoder.decode("").intern();
        } else if (!(String.valueOf(-1)).equals(rule.getTaskId()) && !rule.getTaskId().equals(pushMessage.getTaskId())) {
            flag = StringDecoder.decode("").intern();
        } else if (rule.getType() != -1) {
            // 1: activity, 2: web url, 3: self-defined content; other types always match
            switch (rule.getType()) {
                case 1:
                    if (pushMessage.getActivity().contains(rule.getTarget())) {
                        return true;
                    } else {
                        flag = StringDecoder.decode("").intern();
                    }
                    break;
                case 2:
                    if (pushMessage.getWebUrl().contains(rule.getTarget())) {
                        return true;
                    } else {
                        flag = StringDecoder.decode("").intern();
                    }
                    break;
                case 3:
                    // The self-defined content is matched as the string MzPushMessage builds from
                    // the whole message, not a field read from MessageV3 directly.
                    MzPushMessage messageV3 = MzPushMessage.fromMessageV3(pushMessage);
                    String selfDefine = messageV3.getSelfDefineContentString();
                    if (selfDefine.contains(rule.getTarget())) {
                        return true;
                    } else {
                        flag = StringDecoder.decode("").intern();
                    }
                    break;
                default:
                    return true;
            }
        } else {
            return true;
        }
        // Reached only after a failed check; flag holds the message that check picked.
        DebugLogger.e(StringDecoder.decode("").intern(), flag);
        return false;
    }

    /**
     * Fills a fresh rule key by key. Any exception, including a value of the wrong type for
     * getInt, stops parsing there, keeping earlier fields and leaving later ones at their
     * defaults. Never returns null.
     */
    private static MessageFilterRule parseRule(String messageRule) {
        final String String_node_push_message_target = StringDecoder.decode("").intern();
        final String String_node_push_message_type = StringDecoder.decode("").intern();
        final String String_node_push_message_content = StringDecoder.decode("").intern();
        final String String_node_push_message_title = StringDecoder.decode("").intern();
        final String String_node_task_id = StringDecoder.decode("").intern();
        final String String_node_expire_time = StringDecoder.decode("").intern();

        MessageFilterRule rule = new MessageFilterRule();
        try {
            JSONObject js = new JSONObject(messageRule);
            if (!js.isNull(String_node_expire_time)) {
                rule.setExpireTime(js.getInt(String_node_expire_time));
            }
            if (!js.isNull(String_node_task_id)) {
                rule.setTaskId(js.getString(String_node_task_id));
            }
            if (!js.isNull(String_node_push_message_title)) {
                rule.setTitle(js.getString(String_node_push_message_title));
            }
            if (!js.isNull(String_node_push_message_content)) {
                rule.setContent(js.getString(String_node_push_message_content));
            }
            if (!js.isNull(String_node_push_message_type)) {
                rule.setType(js.getInt(String_node_push_message_type));
            }
            if (!js.isNull(String_node_push_message_target)) {
                rule.setTarget(js.getString(String_node_push_message_target));
            }
        } catch (Exception e) {
            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
        return rule;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("").intern() + expireTime + StringDecoder.decode("").intern() + taskId + StringDecoder.decode("").intern() + title + StringDecoder.decode("").intern() + content + StringDecoder.decode("").intern() + type + StringDecoder.decode("").intern() + target;
    }
}
