package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushMessage;

public final class ClientInfoCommand extends BaseCommand {
    private boolean enabled;
    private String appId;
    private String regId;
    private String packageName3;
    private String token2;

    public final void clearRegId() {
        this.regId = null;
    }

    /**
     * Clears token2 only; the token inherited from BaseCommand, which getToken returns, is left as
     * it is.
     */
    public final void clearToken() {
        this.token2 = null;
    }

    public ClientInfoCommand(boolean isBind, String packageName) {
        super(isBind ? 2006 : 2007, packageName);
        this.enabled = false;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putString(StringDecoder.decode("").intern(), this.appId);
        // A fixed long of 323 is written here, but readFrom reads no long of its own.
        pushMessage.putLong(StringDecoder.decode("").intern(), 323L);
        pushMessage.putString(StringDecoder.decode("").intern(), this.regId);
        pushMessage.putString(StringDecoder.decode("").intern(), this.token2);
        pushMessage.putString(StringDecoder.decode("").intern(), this.packageName3);
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.appId = pushMessage.getString(StringDecoder.decode("").intern());
        this.regId = pushMessage.getString(StringDecoder.decode("").intern());
        this.token2 = pushMessage.getString(StringDecoder.decode("").intern());
        this.packageName3 = pushMessage.getString(StringDecoder.decode("").intern());
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern() + getCommandType();
    }
}
