/*
 * Handles a click on a push notification. It turns the command's notification item into a message,
 * cancels shown notifications, reports the click to PushClient as a MapCommand and then opens a
 * target chosen by the message's skip type. Type 1 resumes or launches the app through
 * ActivityLaunchTask on a new thread. Type 2 opens a URI with a fixed action, type 4 starts an
 * intent parsed from the skip content only if it stays inside this package, and type 3 starts
 * nothing. Completed jumps then hand the message to NotifyMessageTask on PushExecutor; unknown
 * types and rejected type 4 intents stop after logging.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.PushExecutor;
import com.vivo.push.PushCommand;
import com.vivo.push.command.MapCommand;
import com.vivo.push.command.NotificationClickCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.AppInfoUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.NotificationParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 按通知消息的跳转类型处理跳转
 */
final class NotifySkipHandler extends BaseNotifyHandler {
    public NotifySkipHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Static accessor that lets helper classes in this package read the handler's context.
     */
    public static Context contextOf(NotifySkipHandler notifySkipHandler) {
        return notifySkipHandler.context;
    }

    /**
     * Package-visible wrapper so ActivityLaunchTask can reuse the private putExtras.
     */
    public static Intent appendExtras(Intent intent, Map map) {
        return putExtras(intent, map);
    }

    /**
     * Called after a jump attempt, so the message is still handed on when startActivity failed and
     * was caught.
     */
    private void postMessageTask(UPSNotificationMessage message) {
        PushExecutor.execute(new NotifyMessageTask(this, message));
    }

    /**
     * Adds each entry as a string extra. A null map leaves the intent unchanged, entries with a
     * null key are skipped, and null values are still put. The same intent is returned for
     * chaining.
     */
    private static Intent putExtras(Intent intent, Map<String, String> map) {
        if (!(map == null || map.entrySet() == null)) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!(entry == null || entry.getKey() == null)) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        return intent;
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        // The cast assumes a NotificationClickCommand; any other command type throws
        // ClassCastException.
        NotificationClickCommand notificationCommand = (NotificationClickCommand) pushCommand;
        InsideNotificationItem notificationItem = notificationCommand.getNotificationItem();
        String tag = StringDecoder.decode("").intern();
        if (notificationItem == null) {
            Logger.debug(tag, StringDecoder.decode("").intern());
            return;
        }
        UPSNotificationMessage message = NotificationParser.toMessage(notificationItem);
        String packageName = notificationCommand.getPackageName();
        // A click for another package leaves notifications uncancelled and is logged and dropped
        // without a report or jump.
        boolean isOwnPackage = this.context.getPackageName().equals(packageName);
        if (isOwnPackage) {
            NotifyAdapterUtil.cancelNotify(this.context);
        }
        if (!isOwnPackage) {
            Logger.error(tag, StringDecoder.decode("").intern() + message + StringDecoder.decode("").intern() + isOwnPackage);
            return;
        }
        // The report is sent before any jump, so it goes out even when the jump later fails; app
        // info is added only when non-empty.
        MapCommand mapCommand = new MapCommand(1030L);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        hashMap.put(StringDecoder.decode("").intern(), String.valueOf(notificationCommand.getMsgId()));
        hashMap.put(StringDecoder.decode("").intern(), this.context.getPackageName());
        Context context = this.context;
        String appInfo = AppInfoUtils.getAppInfo(context, context.getPackageName());
        if (!TextUtils.isEmpty(appInfo)) {
            hashMap.put(StringDecoder.decode("").intern(), appInfo);
        }
        mapCommand.setExtras(hashMap);
        PushClient.getInstance().sendCommand(mapCommand);
        Logger.debug(tag, StringDecoder.decode("").intern() + message.getSkipType() + StringDecoder.decode("").intern());
        int skipType = message.getSkipType();
        // In the nested checks, 1 reaches the bottom else, 2 the middle else, 4 the innermost
        // block and 3 falls out of all of them; any other value returns here.
        if (skipType != 1) {
            if (skipType != 2) {
                if (skipType != 3) {
                    if (skipType != 4) {
                        Logger.error(tag, StringDecoder.decode("").intern() + message.getSkipType());
                        return;
                    }
                    String skipContent = message.getSkipContent();
                    try {
                        // A malformed URI throws here; the catch below logs it and still posts the
                        // message.
                        Intent skipIntent = Intent.parseUri(skipContent, Intent.URI_INTENT_SCHEME);
                        String separator = StringDecoder.decode("").intern();
                        String intentPackage = skipIntent.getPackage();
                        // Both the explicit package and the component's package must be empty or
                        // equal this app. For example, a component naming another app is refused
                        // even when no package is set.
                        if (!TextUtils.isEmpty(intentPackage) && !this.context.getPackageName().equals(intentPackage)) {
                            Logger.error(tag, StringDecoder.decode("").intern() + this.context.getPackageName() + separator + skipIntent.getPackage());
                            // Rejected intents return before postMessageTask, so no message task
                            // is posted for them.
                            return;
                        }
                        String componentPackage = null;
                        if (skipIntent.getComponent() != null) {
                            componentPackage = skipIntent.getComponent().getPackageName();
                        }
                        if (!TextUtils.isEmpty(componentPackage) && !this.context.getPackageName().equals(componentPackage)) {
                            Logger.error(tag, StringDecoder.decode("").intern() + this.context.getPackageName() + separator + skipIntent.getPackage());
                            return;
                        }
                        // Clearing the selector and pinning the package keeps resolution inside
                        // this app, even for an implicit intent.
                        skipIntent.setSelector(null);
                        skipIntent.setPackage(this.context.getPackageName());
                        skipIntent.addFlags(335544320);
                        putExtras(skipIntent, message.getParams());
                        ActivityInfo activityInfo = skipIntent.resolveActivityInfo(this.context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                        // Only an activity that exists and is not exported is refused. With no
                        // match at all, startActivity throws ActivityNotFoundException, which the
                        // catch logs.
                        if (activityInfo != null && !activityInfo.exported) {
                            Logger.error(tag, StringDecoder.decode("").intern() + activityInfo.toString());
                            return;
                        }
                        this.context.startActivity(skipIntent);
                    } catch (Exception e) {
                        Logger.error(tag, StringDecoder.decode("").intern() + skipContent, e);
                    }
                    postMessageTask(message);
                    return;
                }
            } else {
                String skipContent = message.getSkipContent();
                // Only content starting with one of the two decoded prefixes is opened; anything
                // else is logged and skipped, but the message is still posted.
                if (skipContent.startsWith(StringDecoder.decode("").intern()) || skipContent.startsWith(StringDecoder.decode("").intern())) {
                    Uri uri = Uri.parse(skipContent);
                    Intent intent = new Intent(StringDecoder.decode("").intern(), uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    putExtras(intent, message.getParams());
                    try {
                        this.context.startActivity(intent);
                    } catch (Exception e) {
                        // A failed start is only logged with the URI.
                        Logger.error(tag, StringDecoder.decode("").intern() + uri);
                    }
                } else {
                    Logger.error(tag, StringDecoder.decode("").intern());
                }
                postMessageTask(message);
                return;
            }
        } else {
            Context appContext = this.context;
            // This runs on its own thread rather than PushExecutor, so postMessageTask may run
            // before the activity starts.
            new Thread(new ActivityLaunchTask(this, appContext, message.getParams())).start();
            postMessageTask(message);
            return;
        }
        // Only skip type 3 reaches here: it starts no activity and only posts the message task.
        postMessageTask(message);
    }
}
