/*
 * Formats a log call into a short tag and message and hands both to a destination, defaulting to
 * DefaultLogDestination. log puts the tag before the calling class and method, read from the
 * thread's stack trace at stackDepth, and sends that as the destination's tag. buildMessage builds
 * the body from the text, any exception trace, re-indented JSON and caller line info, with no
 * timestamp or process details.
 */
package com.getui.gtc.base.log.formatter;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.destination.DefaultLogDestination;
import com.getui.gtc.base.log.util.DestinationWrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>{@link ILogFormatter} 实现</p>
 */
public final class SimpleLogFormatter implements ILogFormatter {

    private ILogDestination destination;

    // 标签
    public String tag = "";
    /**
     * Index into Thread.getStackTrace picking the reported caller frame; a too-short trace makes
     * the helpers return empty text.
     */
    public int stackDepth = 8;

    public SimpleLogFormatter() {
        this(new DefaultLogDestination());
    }

    public SimpleLogFormatter(ILogDestination destination) {
        this.destination = DestinationWrapper.wrap(destination);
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
     * 构建消息
     */
    private String buildMessage(String message, Throwable cause) {
        String msg;
        if (cause != null && message != null) {
            // When both are given, the message comes first, then a separator and the full trace; a
            // null or empty message alone becomes a fixed placeholder.
            msg = message + StringDecoder._se_v1("").intern() + getStackTraceString(cause);
        } else if (cause != null) {
            msg = getStackTraceString(cause);
        } else {
            if (TextUtils.isEmpty(message)) {
                msg = StringDecoder._se_v1("").intern();
            } else {
                msg = message;
            }
        }
        msg = msg.trim();
        // 消息美化
        if (msg.startsWith(StringDecoder._se_v1("").intern()) && msg.endsWith(StringDecoder._se_v1("").intern())) {
            try {
                // Valid JSON is re-indented by two spaces; if parsing fails the text is kept as it
                // was.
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
            // Line info is added only when there is no exception, as the printed trace already
            // shows positions.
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
        PrintWriter printWriter = new PrintWriter(byteArrayOutputStream, false);
        // printStackTrace also prints the cause chain; the flush moves the writer's buffered text
        // into the byte stream before it is read.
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
            // Reached one call deeper than buildMethodInfo (via buildMessage), so the same index
            // lands one frame nearer to log.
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
        String methodInfo = buildMethodInfo();
        // Reassigning the parameter makes the public tag field the fallback for a null or empty
        // tag; with both empty, the method info is sent alone.
        if (TextUtils.isEmpty(tag)) {
            tag = this.tag;
        }
        if (!TextUtils.isEmpty(tag)) {
            methodInfo = tag + StringDecoder._se_v1("").intern() + methodInfo;
        }
        String msg = buildMessage(message, cause);
        // The destination receives tag-plus-method in its tag slot and the built message body.
        destination.log(level, methodInfo, msg);
    }

}
