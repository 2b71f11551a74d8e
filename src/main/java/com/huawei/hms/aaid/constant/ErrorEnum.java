package com.huawei.hms.aaid.constant;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/** The push error codes that have their own meaning; every other code is ERROR_UNKNOWN. */
public enum ErrorEnum {
    ERROR_UNKNOWN(-1, "unknown error");

    private final int internalCode;
    private final String message;

    ErrorEnum(int internalCode, String message) {
        this.internalCode = internalCode;
        this.message = message;
    }

    public static ErrorEnum fromCode(int code) {
        for (ErrorEnum value : values()) {
            if (value.internalCode == code) {
                return value;
            }
        }
        return ERROR_UNKNOWN;
    }

    public ApiException toApiException() {
        return new ApiException(new Status(internalCode, message));
    }
}
