/*
 * Creates the app's default Android notification channel on API 26 and later. createDefaultChannel
 * runs the work on ThreadUtil's executor and checks a flag in the shared ChannelState singleton so
 * that a channel already created is not made again. It takes the channel name from a string
 * resource, with a decoded constant as fallback, then calls createChannel and stores its success
 * back into ChannelState.
 */
package com.heytap.mcssdk.channel;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.utils.ChannelState;
import com.heytap.mcssdk.utils.ThreadUtil;
import com.pushsdk.R;

public class ChannelManager {
    private static final String APP_NAME = "Heytap PUSH";
    private static final String DEFAULT_CHANNEL_NAME = "System Default Channel";

    /**
     * Importance 3 matches NotificationManager.IMPORTANCE_DEFAULT in the Android API.
     */
    private static final int DEFAULT_IMPORTANCE = 3;

    public ChannelManager() {
    }


    @TargetApi(26)
    private boolean createChannel(Context context, String channelID, String channelName, int importance) {
        if (context == null) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode("").intern());
        if (notificationManager == null) {
            return false;
        }
        NotificationChannel channel = new NotificationChannel(channelID, channelName, importance);
        notificationManager.createNotificationChannel(channel);

        return true;
    }

    public void createDefaultChannel(final Context context) {
        // NotificationChannel exists only from API 26, so older devices skip channel creation
        // entirely.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Once a creation has succeeded, later calls end here; a failed attempt stores
                // false, so the next call tries again.
                if (ChannelState.getInstance().isDefaultChannelCreated()) {
                    return;
                }
                String channelName = context.getString(R.string.system_default_channel);
                // An empty resource string falls back to a decoded constant so the channel always
                // gets a non-empty name.
                if (TextUtils.isEmpty(channelName)) {
                    channelName = StringDecoder.decode("").intern();
                }
                String channelId = StringDecoder.decode("").intern();
                boolean success = createChannel(context, channelId, channelName, DEFAULT_IMPORTANCE);
                ChannelState.getInstance().setDefaultChannelCreated(success);
            }
        });
    }

}
