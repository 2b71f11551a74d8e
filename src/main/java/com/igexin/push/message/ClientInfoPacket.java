/*
 * Carries four client strings: app id, name, token and secret. Each is written as a one-byte
 * length followed by its bytes, in that order, and parse reads the same order back. The
 * constructors turn null arguments into empty strings so encode can call getBytes on every field.
 * clear sets all four to null, after which encode can no longer run.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

public final class ClientInfoPacket extends BasePacket {
    public static final int TYPE_CLIENT_INFO = 6;
    public String name;
    public String appId;
    public String token;
    public String secret;

    public ClientInfoPacket() {
        this.type = 6;
        this.headerSize = 20;
        this.name = "";
        this.appId = "";
        this.token = "";
        this.secret = "";
    }

    public ClientInfoPacket(String clientName, String appIdStr, String deviceToken, String secretStr) {
        this.type = 6;
        this.headerSize = 20;
        clientName = clientName == null ? "" : clientName;
        this.name = clientName;
        appIdStr = appIdStr != null ? appIdStr : "";
        this.appId = appIdStr;
        deviceToken = deviceToken == null ? "" : deviceToken;
        this.token = deviceToken;
        secretStr = secretStr == null ? "" : secretStr;
        this.secret = secretStr;
    }

    private String getToken() {
        return this.token;
    }

    @Override
    public final void clear() {
        this.name = null;
        this.appId = null;
        this.token = null;
        this.secret = null;
    }

    @Override
    public final void parse(byte[] packet) {
        // An out-of-range length ends parsing through the caught exception. Fields not yet reached
        // keep their earlier values.
        String charset = StringDecoder._se_v1("").intern();
        try {
            // The first length byte belongs to the app id, which is read before the name to match
            // encode.
            int nameLen = packet[0] & 255;
            this.appId = new String(packet, 1, nameLen, charset);
            int appIdLenPos = nameLen + 1;
            int appIdLen = packet[appIdLenPos] & 255;
            int appIdStart = appIdLenPos + 1;
            this.name = new String(packet, appIdStart, appIdLen, charset);
            int tokenLenPos = appIdStart + appIdLen;
            int tokenLen = packet[tokenLenPos] & 255;
            int tokenStart = tokenLenPos + 1;
            this.token = new String(packet, tokenStart, tokenLen, charset);
            int secretLenPos = tokenStart + tokenLen;
            this.secret = new String(packet, secretLenPos + 1, packet[secretLenPos] & 255, charset);
        } catch (Exception e) {
        }
    }

    @Override
    public final byte[] encode() {
        // Each length must fit in one byte, because parse reads it back as 0 to 255.
        byte[] appIdBytes = this.appId.getBytes();
        byte[] nameBytes = this.name.getBytes();
        byte[] tokenBytes = this.token.getBytes();
        byte[] secretBytes = this.secret.getBytes();
        // Four length bytes plus the four strings. Example: app id "ab", name "c", an empty token
        // and secret "xy" give 9 bytes: 2,a,b,1,c,0,2,x,y.
        byte[] buffer = new byte[appIdBytes.length + 4 + nameBytes.length + tokenBytes.length + secretBytes.length];
        buffer[0] = (byte) appIdBytes.length;
        System.arraycopy(appIdBytes, 0, buffer, 1, appIdBytes.length);
        // nameLenPos is where the name bytes start, and the name's length byte sits one before it.
        // tokenLenPos below works the same way.
        int nameLenPos = appIdBytes.length + 1 + 1;
        buffer[nameLenPos - 1] = (byte) nameBytes.length;
        System.arraycopy(nameBytes, 0, buffer, nameLenPos, nameBytes.length);
        int tokenLenPos = nameLenPos + nameBytes.length + 1;
        buffer[tokenLenPos - 1] = (byte) tokenBytes.length;
        System.arraycopy(tokenBytes, 0, buffer, tokenLenPos, tokenBytes.length);
        // Here the position is the secret's length byte itself, so the secret starts one byte
        // after it.
        int secretLenPos = tokenLenPos + tokenBytes.length;
        buffer[secretLenPos] = (byte) secretBytes.length;
        System.arraycopy(secretBytes, 0, buffer, secretLenPos + 1, secretBytes.length);
        return buffer;
    }
}
