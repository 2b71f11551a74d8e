/*
 * Buffers log entries in memory and appends them in batches to a file, also echoing each one to
 * Android's Log while debug is enabled. Every level method works under the list's lock: it posts a
 * delayed flush if the buffer is empty, appends a LogEntry, and starts an asynchronous flush once
 * the buffer reaches maxBufferSize. flush drains the buffer under that same lock and cancels
 * pending timers. It then opens the LogFileWriter on logDirectory, writes each entry and closes
 * the writer. Asynchronous flushes run on a single-thread executor.
 */
package com.meizu.cloud.pushsdk.logging;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class BufferedLogger implements PushLogger {
  /**
   * Delay for the timer flush, converted to milliseconds in scheduleFlush: 60 becomes 60000 ms.
   */
  private long flushIntervalSeconds = 60;
  /**
   * The tenth buffered entry triggers an asynchronous flush.
   */
  private int maxBufferSize = 10;
  private boolean debugEnabled = false;
  /**
   * SimpleDateFormat is not thread-safe; it is only used by LogEntry, which is built while holding
   * the logEntries lock.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat(
      StringDecoder.decode("").intern());
  /**
   * Compound steps also lock on this list, so they share one monitor with its own synchronized
   * methods.
   */
  private final List<LogEntry> logEntries = Collections
      .synchronizedList(new ArrayList<LogEntry>());
  /**
   * Timer flushes are posted on the main looper; flush clears every pending message on this
   * handler.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Default target directory, replaced by setLogDirectory.
   */
  private String logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
      + StringDecoder.decode("").intern();
  private final LogFileWriter fileWriter = new LogFileWriter();
  private final String processId = String.valueOf(android.os.Process.myPid());
  /**
   * One thread and an unbounded queue, so asynchronous flushes run one at a time in submission
   * order.
   */
  private ThreadPoolExecutor executor = new ThreadPoolExecutor(
      1, 1, 30, TimeUnit.SECONDS,
      new LinkedBlockingQueue(),
      new ThreadFactoryBuilder().setName(StringDecoder.decode("").intern()).build()
  );

  public BufferedLogger() {
    // Lets the only thread exit after 30 idle seconds; the next execute creates a new one.
    executor.allowCoreThreadTimeOut(true);
  }

  @Override
  public void setLogDirectory(String dir) {
    this.logDirectory = dir;
  }

  @Override
  public void debug(String actionName, String data) {
    // The logcat echo is separate from file buffering; entries are buffered whether or not debug
    // is on.
    if (debugEnabled) {
      Log.d(actionName, data);
    }
    synchronized (logEntries) {
      // Must run before addEntry, because it only posts a timer when the buffer is still empty.
      scheduleFlush();
      LogEntry entry = new LogEntry(StringDecoder.decode("")
          .intern(), actionName, data);
      addEntry(entry);
      flushIfFull();
    }
  }

  @Override
  public void error(String actionName, String message, Throwable ex) {
    if (debugEnabled) {
      Log.e(actionName, message, ex);
    }
    synchronized (logEntries) {
      scheduleFlush();
      // The file text is the message, a separator string and the full stack trace of ex.
      LogEntry entry = new LogEntry(StringDecoder.decode("").intern(), actionName, message + StringDecoder.decode("").intern() + Log.getStackTraceString(ex));
      addEntry(entry);
      flushIfFull();
    }
  }

  @Override
  public void flush(boolean async) {
    // Drains the buffer and appends its entries to the current log file.
    Runnable r = new Runnable() {

      @Override
      public void run() {
        List<LogEntry> buffered;
        synchronized (logEntries) {
          // Drops the pending timer; the next entry into the empty buffer posts a fresh one.
          mainHandler.removeCallbacksAndMessages(null);
          // Copies and clears under the lock so file I/O happens outside it and loggers are not
          // blocked while writing.
          buffered = new ArrayList<LogEntry>(logEntries);
          logEntries.clear();
        }
        // Failures to open or write are swallowed, and entries already drained from the buffer are
        // lost.
        try {
          fileWriter.open(logDirectory);
          for (LogEntry entry : buffered) {
            fileWriter.write(
                entry.formatted,
                entry.tag,
                entry.detail);
          }
        } catch (Exception e) {
        } finally {
          try {
            // Closing in finally releases the writer even when writing failed.
            fileWriter.close();
          } catch (Exception e) {
          }
        }
      }
    };

    // With no executor, an asynchronous request runs on the calling thread.
    if (async) {
      if (executor != null) {
        executor.execute(r);
        return;
      }
    }
    r.run();

  }

  @Override
  public boolean isDebugEnabled() {
    return this.debugEnabled;
  }

  @Override
  public void setDebugEnabled(boolean flag) {
    this.debugEnabled = flag;
  }

  @Override
  public void warn(String actionName, String message) {
    if (debugEnabled) {
      Log.w(actionName, message);
    }
    synchronized (logEntries) {
      scheduleFlush();
      LogEntry entry = new LogEntry(StringDecoder.decode("")
          .intern(), actionName, message);
      addEntry(entry);
      flushIfFull();
    }
  }

  @Override
  public void error(String actionName, String message) {
    if (debugEnabled) {
      Log.e(actionName, message);
    }
    synchronized (logEntries) {
      scheduleFlush();
      LogEntry entry = new LogEntry(StringDecoder.decode("")
          .intern(), actionName, message);
      addEntry(entry);
      flushIfFull();
    }
  }

  @Override
  public void info(String actionName, String message) {
    if (debugEnabled) {
      Log.i(actionName, message);
    }
    synchronized (logEntries) {
      scheduleFlush();
      LogEntry entry = new LogEntry(StringDecoder.decode("")
          .intern(), actionName, message);
      addEntry(entry);
      flushIfFull();
    }
  }

  private void flushIfFull() {
    if (logEntries.size() == maxBufferSize) {
      flush(true);
    }
  }

  // The first entry of an empty buffer starts the delayed flush timer.
  private void scheduleFlush() {
    // Example: the first entry at t=0 posts a flush for t=60s, and later entries post nothing
    // until the buffer has been drained.
    if (logEntries.size() == 0) {
      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          flush(true);
        }
      }, flushIntervalSeconds * 1000);
    }
  }

  private void addEntry(LogEntry entry) {
    try {
      // If the add fails, the entry is dropped and only the exception message goes to logcat.
      logEntries.add(entry);
    } catch (Exception e) {
      String oelog = StringDecoder.decode("")
          .intern() + e.getMessage();
      Log.e(StringDecoder.decode("")
          .intern(), oelog);
    }
  }

  /**
   * Inner class, so it reads the outer dateFormat and processId.
   */
  public class LogEntry {
    public final String formatted;
    public final String tag;
    public final String detail;

    public LogEntry(String level, String tag, String detail) {
      String ts = dateFormat.format(new Date());
      String separator = StringDecoder.decode("").intern();
      // Timestamp, separator, then process id and thread id joined with no gap, separator, then
      // the level marker.
      this.formatted = ts + separator + processId + "" + Thread.currentThread().getId() + separator + level + "";
      this.tag = tag;
      this.detail = detail;
    }
  }
}
