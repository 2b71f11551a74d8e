package com.vivo.push.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.push.command.NotificationClickCommand;
import com.vivo.push.handler.NotificationHandler;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.sdk.CommandReceiver;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a notification's icon and big picture (each may be missing), then shows the
 * notification; a click on it brings the message back to the SDK's receiver.
 */
public final class BigPictureLoader extends AsyncTask<String, Void, List<Bitmap>> {
    private static final int TIMEOUT_MS = 10000;
    private final Context context;
    private final InsideNotificationItem item;
    private final long sequence;
    private final boolean allowNet;
    private final NotificationHandler.DownloadCallback callback;

    public BigPictureLoader(Context context, InsideNotificationItem item, long sequence, boolean allowNet,
            NotificationHandler.DownloadCallback callback) {
        this.context = context;
        this.item = item;
        this.sequence = sequence;
        this.allowNet = allowNet;
        this.callback = callback;
    }

    @Override
    protected List<Bitmap> doInBackground(String... urls) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String url : urls) {
            bitmaps.add(this.allowNet && !TextUtils.isEmpty(url) ? download(url) : null);
        }
        return bitmaps;
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Logger.error("BigPictureLoader", "can't load " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(List<Bitmap> bitmaps) {
        try {
            int id = (int) this.sequence;
            Intent click = new Intent(this.context, CommandReceiver.class);
            new NotificationClickCommand(this.context.getPackageName(), this.sequence, this.item).writeToIntent(click);
            PendingIntent pending = PendingIntent.getBroadcast(this.context, id, click,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            int icon = this.context.getApplicationInfo().icon;
            Notification.Builder builder = new Notification.Builder(this.context, NotifyAdapterUtil.channel(this.context))
                    .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(this.item.getTitle())
                    .setContentText(this.item.getContent())
                    .setAutoCancel(true)
                    .setContentIntent(pending);
            Bitmap largeIcon = bitmaps.size() > 0 ? bitmaps.get(0) : null;
            Bitmap picture = bitmaps.size() > 1 ? bitmaps.get(1) : null;
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            if (picture != null) {
                builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
            }
            NotifyAdapterUtil.notify(this.context, id, builder.build());
            this.callback.onSuccess();
        } catch (Exception e) {
            Logger.error("BigPictureLoader", "can't show " + this.sequence, e);
            this.callback.onFailure();
        }
    }
}
