/*
 * Decides whether logging is on by reading up to four properties files named after the package and
 * checking the entry keyed by the stored tag, then passes each record to a wrapped formatter. The
 * constructor loads the config once with the default tag, and loadConfig can be called again to
 * re-read everything under another tag. isLoggable checks the priority's flag bits and then the
 * two loaded switches, and log strips those flag bits before forwarding.
 */
package com.getui.gtc.base.log.controller;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.format.Formatters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Enables logging when the property named by the tag is set to true in one of
 * the package's properties files (assets, sdcard, external files or internal files).
 */
public final class ConfigLogController implements ILogController {
    private Context context;
    /**
     * assetEnabled comes only from the bundled asset; fileEnabled combines the three on-disk
     * files, so any one of them set to true turns it on.
     */
    private boolean assetEnabled, fileEnabled;
    private String logTag = StringDecoder._se_v1("").intern();
    private ILogFormatter formatter;

    public ConfigLogController(Context context, ILogFormatter formatter) {
        this.context = context.getApplicationContext();
        this.formatter = Formatters.wrap(formatter);
        // Both switches stay false until this first load; only files that read successfully can
        // set them.
        loadConfig(logTag);
    }

    /**
     * Each of the four reads fails on its own: a missing file, absent storage or parse error is
     * swallowed and leaves unchanged the switch that read would have set. A reload under a new tag
     * can therefore keep a true value from the earlier tag.
     */
    public void loadConfig(String tag) {
        String separator = StringDecoder._se_v1("").intern();
        String defaultValue = StringDecoder._se_v1("").intern();
        String suffix = StringDecoder._se_v1("").intern();
        this.logTag = tag;
        InputStream is = null;
        try {
            is = context.getAssets().open(context.getPackageName() + suffix);
            Properties p = new Properties();
            p.load(is);
            // A missing key falls back to defaultValue, and parseBoolean yields true only for a
            // case-insensitive "true"; any other text gives false.
            assetEnabled = Boolean.parseBoolean(p.getProperty(logTag, defaultValue));
        } catch (Throwable ignore) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
        }
        // The sdcard read assigns fileEnabled outright, resetting the on-disk result; the next two
        // reads can only OR more trues into it.
        try {
            is = new FileInputStream(
                new File(GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern(), context.getPackageName() + suffix));
            Properties p = new Properties();
            p.load(is);
            fileEnabled = Boolean.parseBoolean(p.getProperty(logTag, defaultValue));
        } catch (Throwable ignore) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
        }
        try {
            is = new FileInputStream(
                context.getExternalFilesDir(null).getAbsolutePath() + separator + context.getPackageName() + suffix);
            Properties p = new Properties();
            p.load(is);
            fileEnabled = fileEnabled || Boolean.parseBoolean(p.getProperty(logTag, defaultValue));
        } catch (Throwable ignore) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
        }
        try {
            is = new FileInputStream(
                context.getFilesDir().getAbsolutePath() + separator + context.getPackageName() + suffix);
            Properties p = new Properties();
            p.load(is);
            fileEnabled = fileEnabled || Boolean.parseBoolean(p.getProperty(logTag, defaultValue));
        } catch (Throwable ignore) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // only plain priorities and those flagged with 0x20 are handled here
        int flags = priority & 0xf0;
        // The tag argument is not consulted, only the flag nibble. For example, 0x23 has flags
        // 0x20 and passes, 0x13 has flags 0x10 and is refused, and a plain 3 has flags 0 and
        // passes.
        if (flags != 0 && flags != 32) {
            return false;
        }
        return assetEnabled || fileEnabled;
    }

    @Override
    public void log(int priority, String tag, String message, Throwable tr) {
        // strip the flag bits, keeping the base priority
        int level = (priority & 0xf0) != 0 ? priority & 0xf : priority;
        // For example, 0x23 reaches the formatter as 3, and 0x05, with no flag bits, is forwarded
        // unchanged as 5.
        formatter.log(level, tag, message, tr);
    }
}
