/*
 * Shared base for push notification handlers that holds the message callback, checks a content
 * signature against a public key and reports whether the system will show notifications.
 * verifySignature passes at once when the PushClient singleton says no check is needed. Otherwise
 * a missing key, empty content, empty signature, failed check or exception all yield false with a
 * log message. checkNotifyStatus returns 0 when display is allowed or cannot be determined, and a
 * nonzero code when it is blocked.
 */
package com.vivo.push.handler;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.Logger;
import com.vivo.push.util.ParamEncoder;

import java.security.PublicKey;

public abstract class BaseNotifyHandler extends BaseCommandHandler {
    /**
     * Assigned through setCallback and public, so subclasses and callers can reach it when
     * delivering messages.
     */
    public PushMessageCallback callback;

    public BaseNotifyHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    public final void setCallback(PushMessageCallback pushMessageCallback) {
        this.callback = pushMessageCallback;
    }

    public final boolean verifySignature(PublicKey publicKey, String content, String signature) {
        String tag = StringDecoder.decode("").intern();
        String message;
        // With checking disabled, none of the inputs are examined, so even a null key or empty
        // signature returns true.
        if (!PushClient.getInstance().needsSignatureCheck()) {
            Logger.debug(tag, StringDecoder.decode("").intern());
            return true;
        } else if (publicKey == null) {
            message = StringDecoder.decode("").intern();
        } else if (TextUtils.isEmpty(content)) {
            message = StringDecoder.decode("").intern();
        } else if (TextUtils.isEmpty(signature)) {
            message = StringDecoder.decode("").intern();
        } else {
            try {
                // Only the content's hash code is logged on this path; the full content is logged
                // only when verification fails.
                Logger.debug(tag, content.hashCode() + StringDecoder.decode("").intern() + signature);
                // The signature must be Base64 without line wraps; bad Base64 or an unknown
                // charset name throws and is caught below, giving false.
                if (ParamEncoder.verify(content.getBytes(StringDecoder.decode("").intern()), publicKey, Base64.decode(signature, Base64.NO_WRAP))) {
                    Logger.debug(tag, StringDecoder.decode("").intern());
                    return true;
                }
                Logger.debug(tag, StringDecoder.decode("").intern() + content);
                Logger.logWithContext(this.context, StringDecoder.decode("").intern() + content);
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                message = StringDecoder.decode("").intern();
            }
        }
        Logger.debug(tag, message);
        return false;
    }

    /**
     * Checks run in order: the app-wide switch first, then, on Android O and later only, one
     * specific channel.
     */
    public final int checkNotifyStatus() {
        int sdkInt = Build.VERSION.SDK_INT;
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(StringDecoder.decode("").intern());
        // A null manager skips this check, and the next condition then returns 0 for it.
        if (notificationManager != null && !notificationManager.areNotificationsEnabled()) {
            return 2104;
        }
        // Notification channels exist only from Android O, so earlier versions have no per-channel
        // setting to test.
        if (sdkInt < Build.VERSION_CODES.O || notificationManager == null) {
            return 0;
        }
        try {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(StringDecoder.decode("").intern());
            // A missing channel counts as allowed; only a channel whose importance is
            // IMPORTANCE_NONE yields 2121.
            if (notificationChannel == null || notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE) {
                return 0;
            }
            return 2121;
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return 0;
        }
    }
}
