/*
 * Handles one kind of push message, whose intents are turned into MessageV3 objects, checked for
 * display conditions, shown as styled notifications, reported and, for silent messages, scheduled
 * to reach NotificationService later through AlarmManager. Most overrides are thin adapters: they
 * cast the Object passed by the AbstractMessageHandler hooks to MessageV3 and delegate to a public
 * method here. Notification building picks a style class from the message's base and inner style
 * codes, and every style shares one PushNotificationBuilder that the push handler may customise
 * first. Clicks and scheduled shows both send an Intent aimed at NotificationService, either
 * through PendingIntentManager or through an alarm.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7520b0b0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushMessageDispatcher;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.pending.PendingIntentManager;
import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.PurePictureNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.StyledNotification;
import com.meizu.cloud.pushsdk.notification.androidstyle.PicNotification;
import com.meizu.cloud.pushsdk.notification.androidstyle.StandardNotification;
import com.meizu.cloud.pushsdk.notification.androidstyle.TextNotification;
import com.meizu.cloud.pushsdk.notification.androidstyle.VideoNotification;
import com.meizu.cloud.pushsdk.notification.flymestyle.ExpandablePicStyle;
import com.meizu.cloud.pushsdk.notification.flymestyle.ExpandableStandardStyle;
import com.meizu.cloud.pushsdk.notification.flymestyle.ExpandableTextStyle;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.styleenum.BaseStyleModel;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;
import com.meizu.cloud.pushsdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for the message kind that getHandlerType identifies with 4; all state comes from the
 * Context and HandlerCallback held by the base class.
 */
public class ScheduledMessageHandler extends AbstractMessageHandler {

    public ScheduledMessageHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    /**
     * Parses the message's self-define content as JSON and returns one string field from it. It
     * returns null when the content is empty, is not valid JSON or lacks the field, because
     * getString throws JSONException for a missing key and that is caught and logged.
     * buildNotificationStyle uses the result as the click package name.
     */
    private String getSelfDefineValue(MessageV3 pushMessage) {
        String messageString = MzPushMessage.fromMessageV3(pushMessage).getSelfDefineContentString();
        String sender = null;
        try {
            if (!TextUtils.isEmpty(messageString)) {
                JSONObject jsonObject = new JSONObject(messageString);
                sender = jsonObject.getString(H7520b0b0._se_v1("").intern());
            }
        } catch (JSONException e) {
            DebugLogger.e(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
        }

        return sender;
    }

    @Override
    public int getHandlerType() {
        return 4;
    }

    @Override
    public NotificationCallback buildNotification(Object messageV3) {
        return buildNotificationStyle((MessageV3) messageV3);
    }

    /**
     * A null callback shows nothing and also skips dispatchMessage, so the message is dispatched
     * only once its notification has been shown.
     */
    public void dispatchNotification(MessageV3 messageV3, NotificationCallback notificationCallback) {
        if(notificationCallback != null) {
            notificationCallback.show(messageV3);
            dispatchMessage(messageV3);
        }
    }

    @Override
    public void presentNotification(Object messageV3, NotificationCallback notificationCallback) {
        dispatchNotification((MessageV3) messageV3, notificationCallback);
    }

    /**
     * Permission comes first: if updatePermission(0, target package) fails, the intent is refused
     * before its action or payload is read. After that it accepts either a matching action whose
     * payload matches a constant, or an intent with an empty payload whose package-name extra
     * names this app.
     */
    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
        if(!updatePermission(0, getTargetPackage(intent)))
            return false;
        String action = intent.getAction();
        if(H7520b0b0._se_v1("").intern().equals(action)) {
            String payload = getPayload(intent);
            if(H7520b0b0._se_v1("").intern().equals(payload))
                return true;
        }
        // This check runs again when the action matched but the payload did not, so an intent with
        // a non-empty, non-matching payload falls through to false.
        if(TextUtils.isEmpty(getPayload(intent))) {
            String mPackageName = intent.getStringExtra(H7520b0b0._se_v1("").intern());
            if(!TextUtils.isEmpty(mPackageName) && isSamePackage(mPackageName)) {
                DebugLogger.e(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldProcess(Object messageV3, String s) {
        return verifyMessage((MessageV3) messageV3, s);
    }

    /**
     * Reaching the prepared stage counts as a click for reporting, while the arrival report is
     * sent from onMessageDisplayed.
     */
    @Override
    public void onMessagePrepared(Object messageV3) {
        reportClicked((MessageV3) messageV3);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessageV3(intent);
    }

    @Override
    public void onMessageDisplayed(Object messageV3) {
        reportArrived((MessageV3) messageV3);
    }

    /**
     * The display decision is the condition code from checkDisplayCondition, a value from 0 to 5.
     */
    @Override
    public int getMessageType(Object messageV3) {
        return checkDisplayCondition((MessageV3) messageV3);
    }

    /**
     * Sends the click report with the message's upload package, device, task and sequence ids,
     * push timestamp and delayed-report delay; reportArrived below sends the same seven values as
     * an arrival report.
     */
    public void reportClicked(MessageV3 messageV3) {
        ReportUtil.reportClicked(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(),
                messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    public void reportArrived(MessageV3 messageV3) {
        ReportUtil.reportArrived(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(),
                messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    /**
     * Silent messages are not shown now; they are queued through an alarm for the start of their
     * display window.
     */
    @Override
    public void onSilentMessage(Object messageV3) {
        scheduleShow((MessageV3) messageV3);
    }

    /**
     * Two-level choice: the base style picks the family and the inner style picks the layout. For
     * example, base ANDROID with inner EXPANDABLE_PIC gives PicNotification, and base FLYME with
     * EXPANDABLE_TEXT gives ExpandableTextStyle. EXPANDABLE_VIDEO maps to VideoNotification under
     * both families, and PURE_PICTURE ignores the inner style.
     */
    public NotificationCallback buildNotificationStyle(MessageV3 messageV3) {

        PushNotificationBuilder pushNotificationBuilder = new PushNotificationBuilder(getContext());

        pushNotificationBuilder.setClickPackageName(getSelfDefineValue(messageV3));

        // The push handler may change the builder here, before any style object receives it, so
        // every style sees those settings.
        getPushHandler().updateNotificationBuilder(pushNotificationBuilder);

        StyledNotification flymeNotification = null;

        NotificationStyle notifyStyle = messageV3.getNotificationStyle();

        if (notifyStyle != null) {

            int baseStyle = messageV3.getNotificationStyle().getBaseStyle();
            //判断基础样式是否为flyme
            if (BaseStyleModel.FLYME.getCode() == baseStyle) {

                int inner = messageV3.getNotificationStyle().getInnerStyle();

                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == inner) {

                    DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
                    flymeNotification = new ExpandableStandardStyle(getContext(), pushNotificationBuilder);

                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == inner) {

                    DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
                    flymeNotification = new ExpandableTextStyle(getContext(), pushNotificationBuilder);

                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == inner) {

                    DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
                    flymeNotification = new ExpandablePicStyle(getContext(), pushNotificationBuilder);

                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == inner) {

                    DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
                    flymeNotification = new VideoNotification(getContext(), pushNotificationBuilder);
                }

            } else if (BaseStyleModel.PURE_PICTURE.getCode() == baseStyle) {

                flymeNotification = new PurePictureNotification(getContext(), pushNotificationBuilder);
                DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());

            } else if (BaseStyleModel.ANDROID.getCode() == baseStyle) {

                int inner = messageV3.getNotificationStyle().getInnerStyle();

                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == inner) {

                    DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
                    flymeNotification = new StandardNotification(getContext(), pushNotificationBuilder);

                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == inner) {

                    DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
                    flymeNotification = new TextNotification(getContext(), pushNotificationBuilder);

                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == inner) {

                    DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
                    flymeNotification = new PicNotification(getContext(), pushNotificationBuilder);

                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == inner) {

                    DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
                    flymeNotification = new VideoNotification(getContext(), pushNotificationBuilder);
                }
            }
        }

        // Covers a null style, an unknown base style and a FLYME or ANDROID base with an unmatched
        // inner code. For example, base FLYME with an unlisted inner code leaves the variable null
        // and ends here, so a notification object is always returned.
        if (flymeNotification == null) {
            DebugLogger.e(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
            flymeNotification = new DefaultNotification(getContext(), pushNotificationBuilder);
        }

        return flymeNotification;
    }

    @Override
    public void onMessageClicked(Object messageV3) {
        dispatchToService((MessageV3) messageV3);
    }

    /**
     * Builds an Intent aimed at NotificationService, limited to the message's package and carrying
     * the message as an extra, and hands it to PendingIntentManager keyed by the upload-data
     * package. If the dispatcher has no manager, nothing is queued.
     */
    public void dispatchToService(MessageV3 messageV3) {
        Intent tempIntent = new Intent(getContext(), NotificationService.class);
        tempIntent.setPackage(messageV3.getPackageName());
        tempIntent.addCategory(messageV3.getPackageName());
        // Appending the current time in milliseconds to the data URI makes each Intent differ
        // under Intent.filterEquals, so pending intents built for separate messages do not
        // collapse into one.
        tempIntent.setData(Uri.parse(H7520b0b0._se_v1("").intern() + System.currentTimeMillis()));
        tempIntent.putExtra(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
        tempIntent.setAction(H7520b0b0._se_v1("").intern());
        tempIntent.putExtra(H7520b0b0._se_v1("").intern(), messageV3);
        tempIntent.putExtra(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
        PendingIntentManager pendingIntentManager = PushMessageDispatcher.getInstance(getContext()).getPendingIntentManager();
        if(pendingIntentManager != null) {
            pendingIntentManager.addPendingIntent(tempIntent, messageV3.getUploadDataPackageName());
        }
    }

    /**
     * A message without a URI package name counts as available; otherwise the result is whether
     * that package is installed.
     */
    public boolean isPackageAvailable(MessageV3 messageV3) {
        boolean isPackageAvailable = true;

        String packageName = messageV3.getUriPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            isPackageAvailable = MzSystemUtils.isPackageInstalled(getContext(), packageName);
        }

        return isPackageAvailable;
    }

    @Override
    public boolean shouldShowNotification(Object messageV3) {
        return isPackageAvailable((MessageV3) messageV3);
    }

    /**
     * Checks run in priority order and the first match wins. Screen-off bright remind gives 4, a
     * recent ad install gives 5, and a time-display window gives 1, 2 or 3. 0 means no condition
     * applies, including an ad whose package was not installed recently.
     */
    public int checkDisplayCondition(MessageV3 pushMessage) {
        int conditionResult = 0;

        BrightRemindSetting brightRemindSetting = pushMessage.getBrightRemindSetting();

        if (brightRemindSetting != null && pushMessage.getBrightRemindSetting().getIsBrightRemind()
                && !MzSystemUtils.isInteractive(getContext())) {

            conditionResult = 4;

        } else if (pushMessage.getAdvertisementOption() != null && !TextUtils.isEmpty(pushMessage.getAdvertisementOption().getAdInstallPackage())) {

            // The install time is read for the ad package, while the guard above and the report
            // below use the ad install package.
            long installTime = PackageUtils.getInstallTime(getContext(), pushMessage.getAdvertisementOption().getAdPackage());
            String installTimeString = H7520b0b0._se_v1("").intern() + installTime;

            DebugLogger.i(H7520b0b0._se_v1("").intern(), installTimeString);

            // A zero install time is skipped. The window is 14 × 24 × 60 × 60 × 1000 =
            // 1,209,600,000 ms (14 days); the long literal makes the final multiplication use long
            // arithmetic. For example, a package installed 3 days ago is inside the window and
            // gives 5.
            if (installTime != 0 && (installTime + 14 * 24 * 60 * 60 * 1000L) > System.currentTimeMillis()) {

                conditionResult = 5;

                ReportUtil.reportAdInstalled(getContext(), pushMessage.getAdvertisementOption().getAdInstallPackage(), pushMessage.getDeviceId(),
                        pushMessage.getTaskId(), pushMessage.getSeqId(), pushMessage.getPushTimestamp());
            }

        } else if (pushMessage.getTimeDisplaySetting() != null && pushMessage.getTimeDisplaySetting().isTimeDisplay()) {

            // Start and end times are strings holding epoch milliseconds, and Long.valueOf throws
            // NumberFormatException if one is not numeric. The end is tested first. With start
            // 1000, end 2000 and now 1500, the end test fails and the start test passes, giving 2
            // and report code 2201. Now at 2500 gives 1 (2200), and now at 500 gives 3 (2202).
            if (System.currentTimeMillis() > Long.valueOf(pushMessage.getTimeDisplaySetting().getEndShowTime())) {
                conditionResult = 1;

                ReportUtil.reportTimeDisplay(getContext(), H7520b0b0._se_v1("").intern(), 2200, pushMessage.getTaskId(), pushMessage.getDeviceId());

            } else if (System.currentTimeMillis() > Long.valueOf(pushMessage.getTimeDisplaySetting().getStartShowTime())) {
                conditionResult = 2;

                ReportUtil.reportTimeDisplay(getContext(), H7520b0b0._se_v1("").intern(), 2201, pushMessage.getTaskId(), pushMessage.getDeviceId());

            } else {
                conditionResult = 3;

                ReportUtil.reportTimeDisplay(getContext(), H7520b0b0._se_v1("").intern(), 2202, pushMessage.getTaskId(), pushMessage.getDeviceId());
            }
        }

        return conditionResult;
    }

    /**
     * Builds the same NotificationService Intent as dispatchToService and fires it through an
     * alarm at the message's start show time. This reads getTimeDisplaySetting without a null
     * check, so the setting must be present when this is called.
     */
    public void scheduleShow(MessageV3 pushMessage) {

        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(H7520b0b0._se_v1("").intern());

        Intent tempIntent = new Intent(getContext(), NotificationService.class);
        tempIntent.setPackage(pushMessage.getPackageName());
        tempIntent.addCategory(pushMessage.getPackageName());
        tempIntent.setData(Uri.parse(H7520b0b0._se_v1("").intern() + System.currentTimeMillis()));
        tempIntent.putExtra(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
        tempIntent.setAction(H7520b0b0._se_v1("").intern());
        tempIntent.putExtra(H7520b0b0._se_v1("").intern(), pushMessage);
        tempIntent.putExtra(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());

        // On the devices where MinSdkChecker reports support, FLAG_IMMUTABLE replaces
        // FLAG_ONE_SHOT instead of being combined with it.
        int flag = PendingIntent.FLAG_ONE_SHOT;
        if(MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }

        // Request code 0 is shared by every scheduled message. The time-stamped data URI keeps the
        // Intents distinct, so getService returns a separate PendingIntent for each one.
        PendingIntent pendingIntent = PendingIntent.getService(getContext(), 0, tempIntent, flag);

        String startShowTime = pushMessage.getTimeDisplaySetting().getStartShowTime();
        String startShowTimeString = null;

        SimpleDateFormat format = new SimpleDateFormat(H7520b0b0._se_v1("").intern());

        // The formatted start time is only used in the log line; when the start time is empty it
        // stays null.
        if (!TextUtils.isEmpty(startShowTime)) {
            startShowTimeString = format.format(new Date(Long.valueOf(startShowTime)));
        }

        // The delay is wall-clock start minus now. It is added to elapsedRealtime because the
        // alarm uses the ELAPSED_REALTIME_WAKEUP clock. For example, a start 90,500 ms ahead gives
        // a delay of 90500, logged as 90 seconds through integer division. A past start gives a
        // negative delay and a past trigger time, which AlarmManager fires right away.
        long initialDelay = Long.valueOf(startShowTime) - System.currentTimeMillis();

        String value = H7520b0b0._se_v1("").intern() + initialDelay / 1000 + H7520b0b0._se_v1("").intern() + startShowTimeString;

        DebugLogger.i(H7520b0b0._se_v1("").intern(), value);

        if (alarmManager != null) {
            DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
            // setExact asks for delivery at the computed time rather than letting the system batch
            // the alarm, and the wakeup type wakes the device if it is asleep.
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + initialDelay, pendingIntent);

        } else if (alarmManager != null) {
            DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + initialDelay, pendingIntent);
        }
    }

    /**
     * Collects the intent fields through the base-class getters and passes them to MessageV3.parse
     * by position. The package name is this app's own, while the target package comes from the
     * intent.
     */
    public MessageV3 parseMessageV3(Intent intent) {
        String packageName = getContext().getPackageName();
        String targetPackage = getTargetPackage(intent);
        String appId = getMessageTime(intent);
        String appKey = getRegistrationId(intent);
        String messageId = getMessageId(intent);
        String payload = getMessageContent(intent);

        String action = getPayload(intent);
        // The extra key used to read the push id depends on whether the payload equals a constant,
        // so the two kinds of intent carry that id under different keys.
        String pushAction = H7520b0b0._se_v1("").intern().equals(action)
                ? H7520b0b0._se_v1("").intern()
                : H7520b0b0._se_v1("").intern();

        String pushId = intent.getStringExtra(pushAction);
        boolean pushVersion = getFlag(intent);

        long duration = getDuration(intent);

        MessageV3 messageV3 = MessageV3.parse(packageName, targetPackage, appId, appKey,
                messageId, payload, pushId, pushVersion, duration);

        return messageV3;
    }


}
