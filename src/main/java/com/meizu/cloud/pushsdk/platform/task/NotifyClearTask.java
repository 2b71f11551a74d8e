/*
 * Clears notifications posted for a target package, choosing how by an integer mode set through
 * isCodeInRange: 0 clears the whole package, 1 clears listed notification ids and 2 clears by tag.
 * The same mode decides which request intents get built. buildIntent carries the package, type 64
 * and the mode, plus the tag in mode 2, and gives null in mode 1. buildIntents builds one intent
 * per notification id. queryStatus does the clearing locally through NotificationHelper and
 * reports no status.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.archive.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.a.PushRequestBuilder;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

public class NotifyClearTask extends BasePushTask {
  private int mode;
  private String tag;
  private int[] notifyIds;

  public NotifyClearTask(
      final Context context,
      final String appId,
      final String appKey,
      final PushRequestBuilder client,
      ScheduledExecutorService executor) {
    super(context, appId, appKey, client, executor);
    // The task is enabled only when MinSdkChecker.isSupportSetDrawableSmallIcon returns true; the
    // same check later decides whether mode 0 also clears every notification.
    enabled = MinSdkChecker.isSupportSetDrawableSmallIcon();
  }

  public NotifyClearTask(
      final Context context,
      ScheduledExecutorService executor,
      boolean isPackageChecker) {
    // No appId, appKey or client are given, so this form relies only on the context and the
    // executor.
    this(context, null, null, null, executor);
    this.checkPackage = isPackageChecker;
  }

  public void isCodeInRange(int mode) {
    this.mode = mode;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setNotifyIds(int... notifyIds) {
    this.notifyIds = notifyIds;
  }

  @Override
  public boolean checkParams() {
    // Returns true for mode 0, for mode 1 with at least one id, and for mode 2 with a non-empty
    // tag. Any other combination gives false, such as mode 1 with no ids, mode 2 with an empty
    // tag, or an unknown mode.
    boolean isParamErr = false;
    if (mode == 0) {
      isParamErr = true;
    } else if (notifyIds != null && notifyIds.length > 0 && mode == 1) {
      isParamErr = true;
    } else if (mode == 2 && !TextUtils.isEmpty(tag)) {
      isParamErr = true;
    }
    return isParamErr;
  }

  @Override
  public BasicPushStatus getErrorStatus() {
    return null;
  }

  @Override
  public Intent buildIntent() {
    Intent intent = new Intent();
    intent.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
    int service = getType();
    intent.putExtra(StringDecoder._se_v1("").intern(), service);
    intent.putExtra(StringDecoder._se_v1("").intern(), mode);
    if (mode == 2) {
      intent.putExtra(StringDecoder._se_v1("").intern(), tag);
    } else if (mode == 1) {
      // Mode 1 has no single intent; its ids go out one per intent from buildIntents.
      return null;
    }
    return intent;
  }

  @Override
  public Intent[] buildIntents() {
    Intent[] intents = null;
    if (this.notifyIds != null) {
      intents = new Intent[notifyIds.length];
      for (int i = 0; i < notifyIds.length; i++) {
        DebugLogger.i(StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() + notifyIds[i] + StringDecoder._se_v1("").intern());

        Intent intent = new Intent();
        intent.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
        int service = getType();
        intent.putExtra(StringDecoder._se_v1("").intern(), service);
        intent.putExtra(StringDecoder._se_v1("").intern(), mode);
        // The id is stored as a string, so 42 becomes "42". When notifyIds is null the method
        // returns null rather than an empty array.
        intent.putExtra(StringDecoder._se_v1("").intern(), notifyIds[i] + "");
        intents[i] = intent;
      }
    }
    return intents;
  }

  @Override
  public BasicPushStatus queryStatus() {
    if (mode == 1) {
      if (notifyIds != null) {
        for (int notifyId : notifyIds) {
          DebugLogger.e(StringDecoder._se_v1("").intern(),
              StringDecoder._se_v1("").intern() + notifyId);
          NotificationHelper.clearNotificationById(context, targetPackage, notifyId);
        }
      }
    } else {
      if (mode == 0) {
        // When the check fails, every notification is cleared first, and the package-level clear
        // below still runs.
        if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
          DebugLogger.e(StringDecoder._se_v1("").intern(),
              StringDecoder._se_v1("").intern());
          NotificationHelper.clearAllNotifications(context);
        }
        NotificationHelper.clearPackageNotifications(context, targetPackage);
      } else {
        if (mode == 2) {
          NotificationHelper.clearNotificationByTag(context, targetPackage, tag);
        }
      }
    }
    return null;
  }

  @Override
  public BasicPushStatus getLocalStatus() {
    return null;
  }

  @Override
  public int getType() {
    return 64;
  }

  @Override
  public void handleStatus(BasicPushStatus pushStatus) {

  }
}
