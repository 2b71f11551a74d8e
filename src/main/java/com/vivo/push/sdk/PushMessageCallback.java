package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

/** What the app is told by the push SDK. */
public interface PushMessageCallback {
    /** A notification message arrived; true when the app shows it itself. */
    boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    /** Whether the SDK may download the notification's pictures. */
    boolean isAllowNet(Context context);

    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    /** Aliases or topics were set: the status, the aliases or topics, the other list, the request token. */
    void onSetResult(Context context, int status, List<String> set, List<String> other, String token);

    /** Aliases or topics were deleted. */
    void onDelResult(Context context, int status, List<String> deleted, List<String> other, String token);
}
