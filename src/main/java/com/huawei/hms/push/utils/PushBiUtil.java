package com.huawei.hms.push.utils;

import android.content.Context;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.support.log.HMSLog;

/** Reports the end of a push call. The analytics backend is outside the app: the report is logged. */
public class PushBiUtil {
    public static void reportExit(Context context, String uri, ResponseErrorCode errorCode) {
        HMSLog.i("PushBiUtil", "exit " + uri + " code " + errorCode.getErrorCode());
    }
}
