package com.vivo.push.config;

import java.security.PublicKey;

/** Signs with the device's key and checks signatures. */
public interface Signer {
    String sign(String content);

    PublicKey getPublicKey();

    boolean verify(byte[] content, PublicKey publicKey, byte[] signature);
}
