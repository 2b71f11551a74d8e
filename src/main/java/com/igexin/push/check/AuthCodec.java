package com.igexin.push.check;

import com.igexin.base.core.crypto.CipherUtils;
import com.igexin.push.core.PushConfig;

/** The handshake's credentials: the install's id, and a value sealed with the app secret (as is without one). */
public final class AuthCodec {
    private AuthCodec() {
    }

    public static byte[] authData() {
        return IdProvider.getId().getBytes();
    }

    public static byte[] encode(byte[] data) {
        byte[] sealed = CipherUtils.encrypt(data, PushConfig.appSecret);
        return sealed != null ? sealed : data;
    }
}
