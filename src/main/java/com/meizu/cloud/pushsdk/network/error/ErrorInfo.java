package com.meizu.cloud.pushsdk.network.error;

/** Why an HTTP call failed: the HTTP status (or -1 when there was no answer), a message and the body. */
public class ErrorInfo {
    private final int code;
    private final String message;
    private final String detail;

    public ErrorInfo(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }
}
