/*
 * Builds one log record: the constructor captures the time, the process and thread ids, and the
 * calling frame's file and line. Text is accumulated through append, and getHeader, getMessageText
 * or toString render the record. The header has the form [time level/subTag/tag pid:tid
 * file:line]. The message text starts with a space, so it can follow the header directly.
 */
package com.huawei.hms.base.log;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogEntry {
  public final StringBuilder message;
  public int stackDepth;
  public String fileName;
  public int lineNumber;
  public String tag;
  public String subTag;
  public int level;
  public int processId;
  public long threadId;
  public long timeMillis;

  public LogEntry(int stackDepth, String tag, int level, String subTag) {
    this.message = new StringBuilder();
    // Default sub-tag, kept when subTag is null.
    this.subTag = StringDecoder._se_v1("").intern();
    this.timeMillis = 0;
    this.threadId = 0;

    this.stackDepth = stackDepth;
    this.tag = tag;
    this.level = level;
    if (subTag != null) {
      this.subTag = subTag;
    }
    this.captureCaller();
  }

  /**
   * Debug, info, warn and error priorities (3 to 6) get fixed labels; any other priority, such as
   * 2 for verbose, prints as its number.
   */
  public static String levelName(int priority) {
    switch (priority) {
      case 3:
        return StringDecoder._se_v1("").intern();
      case 4:
        return StringDecoder._se_v1("").intern();
      case 5:
        return StringDecoder._se_v1("").intern();
      case 6:
        return StringDecoder._se_v1("").intern();
      default:
        return String.valueOf(priority);
    }
  }

  /**
   * Generic values go through StringBuilder.append(Object), so a null value appends the text null.
   */
  public <T> LogEntry append(T value) {
    this.message.append(value);
    return this;
  }

  public LogEntry appendThrowable(Throwable throwable) {
    this.append('\n').append(Log.getStackTraceString(throwable));
    return this;
  }

  public String getMessageText() {
    StringBuilder builder = new StringBuilder();
    this.appendMessage(builder);
    return builder.toString();
  }

  public final StringBuilder appendMessage(StringBuilder builder) {
    builder.append(' ');
    builder.append(this.message.toString());
    return builder;
  }

  public final LogEntry captureCaller() {
    this.timeMillis = System.currentTimeMillis();
    Thread current = Thread.currentThread();
    this.threadId = current.getId();
    this.processId = android.os.Process.myPid();
    StackTraceElement[] trace = current.getStackTrace();
    // With stackDepth 8 the trace needs at least 9 frames; otherwise fileName stays null and
    // lineNumber stays 0, so the header shows null:0.
    if (trace.length > this.stackDepth) {
      StackTraceElement elem = trace[this.stackDepth];
      this.fileName = elem.getFileName();
      this.lineNumber = elem.getLineNumber();
    }

    return this;
  }

  public final StringBuilder appendHeader(StringBuilder builder) {
    Locale localeDefault = Locale.getDefault();
    String format = StringDecoder._se_v1("").intern();
    // A new formatter is created on each call with the default locale, and the time is formatted
    // from the captured milliseconds.
    SimpleDateFormat dateFormat = new SimpleDateFormat(format, localeDefault);
    builder.append('[');
    builder.append(dateFormat.format(this.timeMillis));
    String levelName = levelName(this.level);
    builder.append(' ').append(levelName).append('/');
    builder.append(this.subTag);
    builder.append('/');
    builder.append(this.tag);
    builder.append(' ');
    builder.append(this.processId);
    builder.append(':');
    builder.append(this.threadId);
    builder.append(' ');
    builder.append(this.fileName);
    builder.append(':');
    builder.append(this.lineNumber);
    builder.append(']');
    return builder;
  }

  public String getHeader() {
    StringBuilder builder = new StringBuilder();
    this.appendHeader(builder);
    return builder.toString();
  }

  @Override
  public String toString() {
    // Header and message, with no separator beyond the message's leading space.
    StringBuilder builder = new StringBuilder();
    this.appendHeader(builder);
    this.appendMessage(builder);
    return builder.toString();
  }
}
