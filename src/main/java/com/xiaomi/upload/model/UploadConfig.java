/*
 * Settings object built from a Builder in which -1 means a value was never set. The constructor
 * settles each field in turn. An unset flag or a negative long falls back to its default, and an
 * empty package name falls back to PackageUtils. enabled is on unless it is set to false, while
 * the event and perf switches are on only when set to true.
 */
package com.xiaomi.upload.model;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.PackageUtils;

public final class UploadConfig {

    private String packageName;
    public boolean enabled = true;
    public boolean eventEnabled = false;
    public boolean perfEnabled = false;
    public long maxSize = 1048576L;
    public long eventInterval = 86400L;
    public long perfInterval = 86400L;

    private UploadConfig(Context context, Builder builder) {

        // enabled
        if (builder.enabled == 0) {

            this.enabled = false;
        } else {

            this.enabled = true;
        }
        // packageName
        if (!TextUtils.isEmpty(builder.packageName)) {

            this.packageName = builder.packageName;
        } else {
            this.packageName = PackageUtils.getPackageName(context);
        }
        // maxSize
        if (builder.maxSize > -1) {

            this.maxSize = builder.maxSize;
        } else {
            this.maxSize = 1048576L;
        }
        // event interval
        if (builder.eventInterval > -1) {

            this.eventInterval = builder.eventInterval;
        } else {
            this.eventInterval = 86400L;
        }
        // perf interval
        if (builder.perfInterval > -1) {

            this.perfInterval = builder.perfInterval;
        } else {
            this.perfInterval = 86400L;
        }
        // event switch
        if (builder.eventFlag != 0 && builder.eventFlag == 1) {

            this.eventEnabled = true;
        } else {
            this.eventEnabled = false;
        }
        // perf switch
        if (builder.perfFlag != 0 && builder.perfFlag == 1) {

            this.perfEnabled = true;
        } else {
            this.perfEnabled = false;
        }
    }

    @Override
    public final String toString() {

        // Lists all seven fields in declaration order, puts a quote after packageName and ends
        // with a closing brace.
        final StringBuilder sb = new StringBuilder(StringDecoder.decode("").intern()).append( enabled).append(StringDecoder.decode("").intern()).append(packageName).append('\'').append(StringDecoder.decode("").intern()).append(maxSize).append(StringDecoder.decode("").intern()).append(eventEnabled).append(StringDecoder.decode("").intern()).append(perfEnabled).append(StringDecoder.decode("").intern()).append(eventInterval).append(StringDecoder.decode("").intern()).append(perfInterval).append('}');
        return sb.toString();
    }

    public static final class Builder {

        /**
         * Each of these stays at -1 until set. The boolean setters store 1 or 0, while callers
         * assign the long values and packageName directly.
         */
        public int enabled = -1;
        public int eventFlag = -1;
        public int perfFlag = -1;
        public String packageName = null;
        public long maxSize = -1;
        public long eventInterval = -1;
        public long perfInterval = -1;

        public final Builder setEnabled(boolean b) {

            if (b) {

                this.enabled = 1;
            } else {

                this.enabled = 0;
            }
            return this;
        }

        public final Builder setEventEnabled(boolean b) {

            if (b) {

                this.eventFlag = 1;
            } else {

                this.eventFlag = 0;
            }
            return this;
        }

        public final Builder setPerfEnabled(boolean b) {

            if (b) {

                this.perfFlag = 1;
            } else {

                this.perfFlag = 0;
            }
            return this;
        }

        public final UploadConfig build(Context context) {

            return new UploadConfig(context, this);
        }
    }

    /**
     * Leaves every field at its initializer default.
     */
    private UploadConfig(){
    }
}
