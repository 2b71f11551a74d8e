package com.vivo.push.util;

import android.text.TextUtils;

import com.vivo.push.command.BaseCommand;

/** Checks one of the app's requests before it is sent; 0 when it may go. */
public final class MessageCodeUtil {
    /** A request without a token: its result could reach nobody. */
    public static final int NO_TOKEN = 1001;

    private MessageCodeUtil() {
    }

    public static int getErrorCode(BaseCommand command) {
        return TextUtils.isEmpty(command.getToken()) ? NO_TOKEN : 0;
    }
}
