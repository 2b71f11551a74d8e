package com.getui.gtc.base.log;

import android.content.Context;
import android.util.Log;

import com.getui.gtc.base.log.controller.ConfigLogController;
import com.getui.gtc.base.log.destination.EncryptedLogDestination;
import com.getui.gtc.base.log.formatter.DetailedLogFormatter;
import com.getui.gtc.base.log.formatter.SimpleLogFormatter;

import java.io.File;

/**
 * The SDK's logger: logcat through the simple formatter, and the encrypted log file through the
 * detailed formatter when the config file enables it.
 */
public class Logger {

    private final SimpleLogFormatter logcatFormatter = new SimpleLogFormatter();
    private final EncryptedLogDestination fileDestination;
    private final DetailedLogFormatter fileFormatter;
    private final ConfigLogController fileController;
    private boolean logcatEnable = true;

    public Logger(Context context) {
        fileDestination = new EncryptedLogDestination(context);
        fileFormatter = new DetailedLogFormatter(context, fileDestination);
        fileController = new ConfigLogController(context, fileFormatter);
    }

    public void setGlobalTag(String tag) {
        logcatFormatter.tag = tag;
        fileFormatter.tag = tag;
    }

    public void setFileEnableProperty(String property) {
        fileController.loadConfig(property);
    }

    public void setLogcatEnable(boolean enable) {
        logcatEnable = enable;
    }

    public void setLogFileNameSuffix(String suffix) {
        fileDestination.fileName = fileDestination.fileName + suffix;
        fileDestination.logFile = new File(fileDestination.logFile.getParentFile(), fileDestination.fileName);
    }

    public void setStackOffset(int offset) {
        logcatFormatter.stackDepth += offset;
        fileFormatter.stackDepth += offset;
    }

    public void d(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public void w(String msg) {
        log(Log.WARN, msg, null);
    }

    public void w(Throwable tr) {
        log(Log.WARN, null, tr);
    }

    public void e(String msg) {
        log(Log.ERROR, msg, null);
    }

    public void e(Throwable tr) {
        log(Log.ERROR, null, tr);
    }

    public void e(String msg, Throwable tr) {
        log(Log.ERROR, msg, tr);
    }

    public void filelog(int priority, String tag, String msg, Throwable tr) {
        if (fileController.isLoggable(priority, tag)) {
            fileController.log(priority, tag, msg, tr);
        }
    }

    private void log(int priority, String msg, Throwable tr) {
        if (logcatEnable) {
            logcatFormatter.log(priority, null, msg, tr);
        }
        filelog(priority, null, msg, tr);
    }
}
