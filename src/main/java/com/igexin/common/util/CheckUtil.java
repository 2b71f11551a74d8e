package com.igexin.common.util;

/** The same helpers as com.igexin.base.hash.CheckUtil, under the name these callers use. */
public final class CheckUtil extends com.igexin.base.hash.CheckUtil {
    private CheckUtil() {
    }
}
