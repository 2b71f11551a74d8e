/*
 * Plain data holder for one command-type push message. CommandParser.parseIntent fills it through
 * the setters, and getType reports 4105, the same type number CommandParser.parse accepts.
 */
package com.heytap.mcssdk.model;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.msp.push.mode.BaseMode;

import java.util.List;

public class CommandMode extends BaseMode {
    private static final String EMPTY = "";
    private int command;
    private String content;
    private String extra;
    /**
     * Stays -2 until setResultCode is called; CommandParser sets it on every object it returns.
     */
    private int resultCode = -2;
    private String taskId;
    private String messageId;
    private String packageName;
    private String title;

    /**
     * Appends each element's string form followed by a decoded separator, so the separator also
     * follows the last element: with separator s, [1, 2] gives "1s2s". An empty list gives "", and
     * a null list throws NullPointerException.
     */
    public static <T> String join(List<T> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (T item : list) {
            stringBuilder.append(item).append(StringDecoder.decode("").intern());
        }
        return stringBuilder.toString();
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCommand() {
        return this.command;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public String getExtra() {
        return this.extra;
    }

    @Override
    public int getType() {
        return 4105;
    }

    /**
     * Joins labelled fields by string concatenation, so unset fields print as "null"; taskId and
     * messageId are not included.
     */
    @Override
    public String toString() {
        return StringDecoder.decode("").intern() + this.packageName + StringDecoder.decode("").intern() + this.title + StringDecoder.decode("").intern() + this.command + StringDecoder.decode("").intern() + this.content + StringDecoder.decode("").intern() + this.extra + StringDecoder.decode("").intern() + this.resultCode + "";
    }
}
