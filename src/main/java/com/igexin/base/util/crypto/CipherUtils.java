package com.igexin.base.util.crypto;

/** The same AES helpers as com.igexin.base.core.crypto.CipherUtils, under the name these callers use. */
public final class CipherUtils extends com.igexin.base.core.crypto.CipherUtils {
    private CipherUtils() {
    }
}
