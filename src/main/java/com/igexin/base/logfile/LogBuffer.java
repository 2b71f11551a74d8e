/*
 * Collects log lines in memory while enabled and, on construction, registers itself with the
 * shared LogFlusher, which later drains them into a file. The flusher reads the public fields
 * directly: maxLines and flushIntervalMs decide when to write, lastFlushTime records the previous
 * write, secret protects the stored file key, and path, after resolveDate expands a date
 * placeholder, names the file.
 */
package com.igexin.base.logfile;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogBuffer implements LogSink {
    /**
     * A copy-on-write list lets log() append from any thread while the flusher's thread removes
     * lines from the head.
     */
    public final List<String> lines = new CopyOnWriteArrayList<>();
    public int maxLines = 10;
    public long flushIntervalMs = 30000;
    public long lastFlushTime;
    public String secret;
    public String path;

    private final Pattern datePattern;
    private final AtomicBoolean enabled;

    public LogBuffer() {
        String datePatternStr = StringDecoder._se_v1("").intern();

        this.enabled = new AtomicBoolean(true);
        // elapsedRealtime counts from boot and ignores wall-clock changes, so interval checks in
        // the flusher stay consistent.
        this.lastFlushTime = SystemClock.elapsedRealtime();
        this.datePattern = Pattern.compile(datePatternStr);
        LogFlusher logFlusher = LogFlusher.getInstance();
        List<LogBuffer> buffers = logFlusher.buffers;
        boolean containsBuffer = buffers.contains(this);
        if (!containsBuffer) {
            buffers.add(this);
        }
    }

    public final String resolveDate(String str) {
        try {
            Matcher matcher = this.datePattern.matcher(str);
            boolean hasDate = matcher.find();
            if (hasDate) {
                String replacePattern = StringDecoder._se_v1("").intern();
                // Group 2 of the match is used as a SimpleDateFormat pattern, and the first match
                // of replacePattern is replaced with the current date in that format; on any
                // failure, such as an invalid format, the input string is returned unchanged.
                String dateFormat = matcher.group(2);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
                Date date = new Date();
                String dateStr = simpleDateFormat.format(date);
                str = str.replaceFirst(replacePattern, dateStr);
                return str;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return str;
    }

    @Override
    public final void enableLog(boolean enable) {
        this.enabled.set(enable);
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled.get();
    }

    @Override
    public final void log(String message) {
        boolean isEnable = isEnabled();
        if (isEnable) {
            // Messages logged while disabled are dropped, not queued for later.
            this.lines.add(message);
        }
    }
}
