package com.vivo.push.util;

import com.vivo.push.config.RsaKeySigner;

import java.security.PublicKey;

/** Checks a signature the way {@link RsaKeySigner#verify} does. */
public final class ParamEncoder {
    private ParamEncoder() {
    }

    public static boolean verify(byte[] content, PublicKey publicKey, byte[] signature) {
        return new RsaKeySigner(null).verify(content, publicKey, signature);
    }
}
