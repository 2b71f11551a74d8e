/*
 * Formats log messages into LogEntry records and passes them to a printer shared by all instances.
 * init sets the tag and minimum level and initialises that printer. log and logThrowable drop
 * calls below that level, but logInfo never does. The printer receives the formatted text together
 * with the raw tag and message.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class HmsLogger {
  public static final UpdateRecord printer = new LogDelegate();
  public String tag;
  public int level = Log.INFO;

  public final LogEntry createEntry(int level, String tag, String message, Throwable throwable) {

    // Stack frame index 8 marks the caller; this logger's tag becomes the entry tag and the
    // argument tag becomes its sub-tag.
    LogEntry entry = new LogEntry(8, this.tag, level, tag);
    entry.append(message);
    if (throwable != null) {
      entry.appendThrowable(throwable);
    }
    return entry;
  }

  public boolean isLoggable(int level) {
    // With the default INFO level, DEBUG is dropped and WARN passes.
    return level >= this.level;
  }

  public void init(Context context, int level, String tag) {
    this.level = level;
    this.tag = tag;
    printer.init(context, StringDecoder._se_v1("").intern());
  }

  public void log(int level, String tag, String message) {
    if (isLoggable(level)) {
      LogEntry entry = createEntry(level, tag, message, null);
      String entryMsg = entry.getHeader() + entry.getMessageText();
      printer.println(entryMsg.toString(), level, tag, message);
    }
  }

  public void logInfo(String tag, String message) {
    LogEntry entry = createEntry(Log.INFO, tag, message, null);
    // Unlike log, this puts a newline between header and message.
    String entryMsg = entry.getHeader() + '\n' + entry.getMessageText();
    printer.println(entryMsg.toString(), Log.INFO, tag, message);
  }

  public void logThrowable(int level, String tag, String message, Throwable e) {
    if (isLoggable(level)) {
      LogEntry entry = createEntry(level, tag, message, e);
      String entryMsg = entry.getHeader() + entry.getMessageText();
      printer.println(
          entryMsg.toString(), level, tag, message + '\n' + Log.getStackTraceString(e));
    }
  }
}
