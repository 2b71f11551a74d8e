package com.huawei.hms.framework.common;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/** Error codes reported for the exceptions of a network request. */
public class ExceptionCode {
    public static final int UNKNOWN_HOST = 10000201;
    public static final int CONNECT_FAILED = 10000202;
    public static final int SSL_FAILED = 10000203;
    public static final int TIMEOUT = 10000204;
    public static final int INTERRUPTED = 10000205;
    public static final int NETWORK_IO_EXCEPTION = 10000206;
    public static final int UNKNOWN = 10000299;

    public static int getErrorCodeFromException(Exception e) {
        if (e instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (e instanceof ConnectException) {
            return CONNECT_FAILED;
        }
        if (e instanceof SSLException) {
            return SSL_FAILED;
        }
        if (e instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (e instanceof InterruptedIOException) {
            return INTERRUPTED;
        }
        if (e instanceof java.io.IOException) {
            return NETWORK_IO_EXCEPTION;
        }
        return UNKNOWN;
    }
}
