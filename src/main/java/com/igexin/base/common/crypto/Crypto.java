package com.igexin.base.common.crypto;

/** The same AES helpers as com.igexin.base.core.crypto.CipherUtils, under the name this caller uses. */
public final class Crypto extends com.igexin.base.core.crypto.CipherUtils {
    private Crypto() {
    }
}
