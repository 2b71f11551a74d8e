package com.igexin.push.extension.mod;

/**
 * Stand-in for the SDK's native security library (a JNI .so that no registry serves): the library is not
 * loaded here, so loadSuccess is false and every call answers null.
 */
public final class SecurityUtils {
    public static boolean loadSuccess = false;
    public static String errorMsg = "native security library not loaded";

    private SecurityUtils() {
    }

    public static byte[] a() { return null; }
    public static byte[] b(byte[] key, byte[] data, byte[] extra) { return null; }
    public static byte[] c(byte[] key, byte[] data, byte[] extra) { return null; }
    public static byte[] d(byte[] key) { return null; }
    public static byte[] e() { return null; }
    public static byte[] f(byte[] key, byte[] data, byte[] extra) { return null; }
    public static byte[] g(byte[] key, byte[] data, byte[] extra) { return null; }
    public static byte[] h(byte[] key) { return null; }
    public static byte[] i(byte[] data) { return null; }
    public static byte[] j() { return null; }
    public static byte[] k() { return null; }
    public static byte[] l(byte[] data, byte[] key) { return null; }
    public static byte[] m(byte[] keyWrap, byte[] wrapping) { return null; }
}
