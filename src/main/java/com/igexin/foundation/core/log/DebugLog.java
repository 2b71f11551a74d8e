/*
 * Sends debug messages to a file-backed Logger and, through the private helpers, to Android's
 * logcat. The public log method writes only when the static enabled flag is set, or when
 * PushConfig's debug flag is on and its expiry time has not passed. On the first call that passes
 * that check, it builds the Logger under a class lock. It takes the context from PushStateHelper
 * or, failing that, from InvokeUtil. Each line gets a timestamp from a per-thread formatter, and
 * the public wrappers forward their arguments to log.
 */
package com.igexin.foundation.core.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.api.Logger;
import com.igexin.base.util.InvokeUtil;
import com.igexin.push.check.CacheFileManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushStateHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DebugLog {
    public static final String TAG = "";
    /**
     * Messages whose tag is in this list are dropped by debug and info; the list is filled in the
     * static block.
     */
    private static final List<String> blockedTags = new ArrayList();
    public static boolean enabled = false;
    private static Logger logger;
    /**
     * Set only when initLogger succeeds, so if no context was found, the next qualifying log call
     * tries again.
     */
    private static boolean initialized;
    /**
     * Kept per thread because SimpleDateFormat holds mutable parsing state and is not safe to
     * share between threads.
     */
    private static final ThreadLocal<DateFormat> dateFormat;

    private static void debug(String tag, String message) {
        if (enabled && tag != null && !blockedTags.contains(tag)) {
            Log.d(tag, message);
        }
    }

    /**
     * Has no effect until a first qualifying log call has created the logger.
     */
    public static void disableLogger() {
        Logger logger = DebugLog.logger;
        if (logger != null) {
            logger.enableLog(false);
        }
    }

    /**
     * Unlike debug and info, this does not check the tag against null or the blocked list.
     */
    private static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    private static void info(String tag, String message) {
        if (enabled && tag != null && !blockedTags.contains(tag)) {
            Log.i(tag, message);
        }
    }

    /**
     * Returns false without creating a logger when neither context source yields one. Otherwise
     * the path is the external cache directory, then the package name, then a fixed suffix.
     */
    private static boolean initLogger() {
        Context context = PushStateHelper.context;
        if (context == null) {
            context = InvokeUtil.findAppContext();
            if (context == null) {
                return false;
            }
        }
        logger = new Logger.Builder().setPath(CacheFileManager.getExternalDirPath(context) + context.getPackageName() + StringDecoder._se_v1("").intern()).enableLog(true).build();
        return true;
    }

    public static void log(String format, Object... args) {
        // Example: with enabled false, debugEnabled true and debugExpireTime one minute ahead,
        // messages are written; once that minute has passed they are silently dropped.
        if (enabled || (PushConfig.debugEnabled && PushConfig.debugExpireTime >= System.currentTimeMillis())) {
            // The outer check avoids taking the lock after setup; the inner check stops two
            // threads that both saw false from each building a Logger.
            if (!initialized) {
                synchronized (DebugLog.class) {
                    if (!initialized) {
                        initialized = initLogger();
                    }
                }
            }
            if (logger != null) {
                // Formatting only when arguments are given keeps a plain message containing a
                // literal '%' from being parsed as a format string and throwing.
                if (args.length > 0) {
                    format = String.format(format, args);
                }
                logger.log(dateFormat.get().format(new Date()) + StringDecoder._se_v1("").intern() + format);
            }
        }
    }

    private static void logMessage(String tag, String message) {
        log(tag, new Object[0]);
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void print(String message) {
        log(message);
    }

    public static void trace(String message) {
        log(message);
    }

    public static void debug(String format, Object... args) {
        log(format, args);
    }

    public static void logFormat(String format, Object... args) {
        log(format, args);
    }

    private static void noop() {
    }

    private static void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    static {
        blockedTags.add(StringDecoder._se_v1("").intern());
        blockedTags.add(StringDecoder._se_v1("").intern());
        blockedTags.add(StringDecoder._se_v1("").intern());
        dateFormat = new ThreadLocal<DateFormat>() {
            @SuppressLint({"SimpleDateFormat"})
            private DateFormat createFormat() {
                return new SimpleDateFormat(StringDecoder._se_v1("").intern());
            }

            @Override // java.lang.ThreadLocal
            @SuppressLint({"SimpleDateFormat"})
            public final DateFormat initialValue() {
                // Runs the first time each thread calls get(), giving that thread its own
                // formatter.
                return new SimpleDateFormat(StringDecoder._se_v1("").intern());
            }
        };
    }
}
