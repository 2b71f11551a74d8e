package com.vivo.push.command;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;

public class BaseCommand extends PushCommand{
    private String packageName;
    private String token;
    /**
     * -1 means not yet resolved, and resolveTarget computes a value only while it is -1.
     */
    private int targetType = -1;
    private String alias;
    private long msgId = -1L;
    private int flags;

    /**
     * Returns -1 without caching anything when no package name can be found, so a later call tries
     * again. Once a value is stored, later calls return it unchanged. Example: with a package name
     * present and alias "a" set, the result is 2 whatever AppUtils reports.
     */
    public final int resolveTarget(Context context) {
        if (this.targetType == -1) {
            String str = this.packageName;
            if (TextUtils.isEmpty(str)) {
                String tag = StringDecoder.decode("").intern();
                Logger.log(tag, StringDecoder.decode("").intern());
                // 包名为空时改用默认包名
                str = getAppPackageName();
                if (TextUtils.isEmpty(str)) {
                    Logger.log(tag, StringDecoder.decode("").intern());
                    return -1;
                }
            }
            this.targetType = AppUtils.getPackageType(context, str);
            // 设置了别名时目标类型固定为 2
            if (!TextUtils.isEmpty(this.alias)) {
                this.targetType = 2;
            }
        }
        return this.targetType;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final void clearAlias() {
        this.alias = null;
    }

    public final String getToken() {
        return this.token;
    }

    public BaseCommand(int commandId, String packageName) {
        super(commandId);
        this.token = null;
        this.packageName = packageName;
    }

    @Override
    public void writeTo(PushMessage pushMessage) {
        pushMessage.putString(StringDecoder.decode("").intern(), this.token);
        pushMessage.putString(StringDecoder.decode("").intern(), this.packageName);
        // Always written as the fixed value 323; readFrom stores the long it reads into msgId,
        // taking 0 when the key is absent.
        pushMessage.putLong(StringDecoder.decode("").intern(), 323L);
        pushMessage.putInt(StringDecoder.decode("").intern(), this.targetType);
        // An empty alias is left out, so a message built here then holds no alias key.
        if (!TextUtils.isEmpty(this.alias)) {
            pushMessage.putString(StringDecoder.decode("").intern(), this.alias);
        }
    }

    @Override
    public void readFrom(PushMessage pushMessage) {
        this.token = pushMessage.getString(StringDecoder.decode("").intern());
        this.packageName = pushMessage.getString(StringDecoder.decode("").intern());
        this.msgId = pushMessage.getLong(StringDecoder.decode("").intern(), 0L);
        this.targetType = pushMessage.getInt(StringDecoder.decode("").intern(), 0);
        this.alias = pushMessage.getString(StringDecoder.decode("").intern());
    }

    public final void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("").intern();
    }
}
