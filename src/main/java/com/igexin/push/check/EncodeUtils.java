package com.igexin.push.check;

import com.igexin.base.core.crypto.CipherUtils;
import com.igexin.push.core.PushConfig;

/** Encrypts a value with the SDK's cipher key, the form ConfigStore reads its encrypted rows back in. */
public final class EncodeUtils {
    private EncodeUtils() {
    }

    public static byte[] encode(byte[] data) {
        return CipherUtils.encrypt(data, PushConfig.cipherKey);
    }
}
