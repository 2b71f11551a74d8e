package com.igexin.push.check;

import com.igexin.base.core.crypto.CipherUtils;
import com.igexin.push.core.PushConfig;

/** Protects the generated encryption key before it is stored: AES with the key secret. */
public final class KeyProtector {
    private KeyProtector() {
    }

    public static byte[] encrypt(byte[] key) {
        return CipherUtils.encrypt(key, PushConfig.keySecret);
    }
}
