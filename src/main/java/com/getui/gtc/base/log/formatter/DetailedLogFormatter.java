/*
 * Formats each log call as one detailed text line and hands it to a destination. log builds a
 * prefix from these parts: a timestamp, the process id, the process name looked up once in the
 * constructor, a level name, and the tag plus the calling class and method read from the thread's
 * stack trace. buildMessage then appends the text, any exception trace and re-indented JSON, plus
 * the caller's line info when no exception is given.
 */
package com.getui.gtc.base.log.formatter;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.DestinationWrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>{@link ILogFormatter} 实现</p>
 */
public final class DetailedLogFormatter implements ILogFormatter {

    private ILogDestination destination;

    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            StringDecoder._se_v1("").intern(), Locale.getDefault());

    // 标签
    public String tag = "";
    // 进程名字
    private String processName = "";
    /**
     * Index into the array from Thread.getStackTrace that picks the frame reported as the caller;
     * when the array is shorter, the helpers catch the out-of-range error and return empty text.
     */
    public int stackDepth = 8;

    /**
     * The process name is looked up once here and reused by every later log call.
     */
    public DetailedLogFormatter(Context context, ILogDestination destination) {
        this.destination = DestinationWrapper.wrap(destination);
        Context applicationContext = context.getApplicationContext();
        processName = getProcessName(applicationContext);
    }

    /**
     * 构建方法
     */
    private String buildMethodInfo() {
        try {
            StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
            StackTraceElement stackTrace = stackTraces[stackDepth];
            String fileName = stackTrace.getClassName();
            String className = fileName.substring(fileName.lastIndexOf(StringDecoder._se_v1("").intern()) + 1);
            return String.format(StringDecoder._se_v1("").intern(), className, stackTrace.getMethodName());
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * 获取进程名
     */
    private static String getProcessName(Context context) {
        String processName = StringDecoder._se_v1("").intern();
        try {
            int pid = Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder._se_v1("").intern());
            List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
            // Matches the current pid against the running app processes and takes the first hit; a
            // null list or service throws, and the catch then returns the default.
            for (ActivityManager.RunningAppProcessInfo process : processInfoList) {
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
        } catch (Throwable ignored) {
        }
        return processName;
    }

    /**
     * 构建消息
     */
    private String buildMessage(String message, Throwable cause) {
        String msg;
        if (cause != null && message != null) {
            msg = message + StringDecoder._se_v1("").intern() + getStackTraceString(cause);
        } else if (cause != null) {
            msg = getStackTraceString(cause);
        } else {
            if (TextUtils.isEmpty(message)) {
                // A null or empty message without an exception is replaced by a fixed placeholder
                // so the line still has a body.
                msg = StringDecoder._se_v1("").intern();
            } else {
                msg = message;
            }
        }
        msg = msg.trim();
        // 消息美化
        if (msg.startsWith(StringDecoder._se_v1("").intern()) && msg.endsWith(StringDecoder._se_v1("").intern())) {
            try {
                // Valid JSON is re-indented with two spaces; text that matches the markers but
                // fails to parse is kept as it was.
                msg = new JSONObject(msg).toString(2);
            } catch (Throwable ignored) {
            }
        }
        // 消息美化
        if (msg.startsWith(StringDecoder._se_v1("").intern()) && msg.endsWith(StringDecoder._se_v1("").intern())) {
            try {
                msg = new JSONArray(msg).toString(2);
            } catch (Throwable ignored) {
            }
        }

        if (cause == null) {
            // Line info is added only without an exception, since a printed trace already carries
            // positions.
            msg += StringDecoder._se_v1("").intern() + buildLineInfo();
        }

        return msg;
    }

    /**
     * 获取错误堆栈信息
     */
    private static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        Throwable t = tr;
        while (t != null) {
            t = t.getCause();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The writer buffers its output, so the flush is needed before reading the byte stream;
        // without it the result could be empty or cut short.
        PrintWriter printWriter = new PrintWriter(byteArrayOutputStream, false);
        tr.printStackTrace(printWriter);
        printWriter.flush();
        return byteArrayOutputStream.toString();
    }

    /**
     * 获取代码行
     */
    private String buildLineInfo() {
        try {
            StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
            // buildLineInfo runs one call deeper than buildMethodInfo (under buildMessage), so the
            // same index lands one frame nearer to log.
            StackTraceElement stackTrace = stackTraces[stackDepth];
            String fileName = stackTrace.getClassName();
            int lineNumber = stackTrace.getLineNumber();
            String className = fileName.substring(fileName.lastIndexOf(StringDecoder._se_v1("").intern()) + 1)
                    + StringDecoder._se_v1("").intern();
            return String.format(StringDecoder._se_v1("").intern(), className, lineNumber);
        } catch (Throwable ignored) {
            return "";
        }
    }

    @Override
    public void log(int level, String tag, String message, Throwable cause) {
        String levelName;
        // Levels 1 to 5 each get their own name; any other value, including 0 or negatives, falls
        // to the default name.
        switch (level) {
            case 1:
                levelName = StringDecoder._se_v1("").intern();
                break;

            case 2:
                levelName = StringDecoder._se_v1("").intern();
                break;

            case 3:
                levelName = StringDecoder._se_v1("").intern();
                break;

            case 4:
                levelName = StringDecoder._se_v1("").intern();
                break;

            case 5:
                levelName = StringDecoder._se_v1("").intern();
                break;

            default:
                levelName = StringDecoder._se_v1("").intern();
                break;
        }

        String outerSeparator = StringDecoder._se_v1("").intern();
        String innerSeparator = StringDecoder._se_v1("").intern();
        String methodInfo = buildMethodInfo();
        // 未传入标签时使用默认标签
        String resolvedTag = TextUtils.isEmpty(tag) ? this.tag : tag;

        // The line is date, pid, process name, level, tag plus method, then the message, joined by
        // the decoded separators; with no tag from the argument or the field, only the method info
        // fills that slot.
        String msg = dateFormat.format(new Date())
                + outerSeparator + Process.myPid()
                + innerSeparator + processName + outerSeparator
                + levelName + innerSeparator
                + (!TextUtils.isEmpty(resolvedTag)
                ? resolvedTag + StringDecoder._se_v1("").intern() + methodInfo : methodInfo)
                + StringDecoder._se_v1("").intern()
                + buildMessage(message, cause);

        String lineEnd = StringDecoder._se_v1("").intern();
        // Adds the ending only when missing, so it never appears twice.
        if (!msg.endsWith(lineEnd)) {
            msg += lineEnd;
        }

        // The destination gets the caller's original tag argument, not the resolved one, so it may
        // be null or empty.
        destination.log(level, tag, msg);
    }

}
