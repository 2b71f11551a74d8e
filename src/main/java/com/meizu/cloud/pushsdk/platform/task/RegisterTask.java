/*
 * Registers an app for a push id, reusing a cached id while it is still valid and otherwise asking
 * the client for a new one. buildRegisterStatus is the core path: it reads the stored id and
 * expiry for targetPackage and checks them against the device id. It then either returns the
 * cached id or requests a fresh one and stores it. If no device id is available yet, it schedules
 * up to three retries on executor2, which post message 0 to a main-thread handler that calls
 * execute again. Results reach the package through sendRegisterStatus.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.http.CallResult;
import com.meizu.cloud.pushsdk.network.error.ErrorInfo;
import com.meizu.cloud.pushsdk.logging.DeviceIdHelper;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.a.PushRequestBuilder;
import com.meizu.cloud.pushsdk.platform.PushIdConverter;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RegisterTask extends BasePushTask {
  /**
   * Counts attempts made without a device id; it caps retries at three and resets to 0 once a
   * request is sent.
   */
  private int retryCount = 0;
  private ScheduledExecutorService executor2;
  private Handler handler;

  public RegisterTask(final Context context,
      final PushRequestBuilder client, final ScheduledExecutorService executor) {
    this(context, null, null, client, executor);
    // executor2 and handler are assigned only here, or through the constructor chaining here, so
    // scheduleRetry needs a task built through these constructors.
    executor2 = (ScheduledExecutorService) com.meizu.cloud.pushsdk.core.thread.executor.ExecutorProvider.getExecutor();
    handler = new Handler(context.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        if (msg.what == 0) {
          execute();
        }
      }
    };
  }

  public RegisterTask(final Context context,
      final PushRequestBuilder client,final ScheduledExecutorService executor, boolean isPackageChecker) {
    this(context, client, executor);
    this.checkPackage = isPackageChecker;
  }

  public RegisterTask(final Context context, final String appId, final String appKey,
      final PushRequestBuilder client, final ScheduledExecutorService executor) {
    super(context, appId, appKey, client, executor);
  }

  public static Handler getHandler(RegisterTask task) {
    return task.handler;
  }

  /**
   * Returns false only when both ids are non-empty, cacheId starts with pusherId, and the current
   * time in seconds has not passed expireTime. For example, pusherId "ab", cacheId "ab9" and
   * expireTime 1000 give false at second 999 and true at second 1001.
   */
  private boolean needsRefresh(String pusherId, String cacheId, int expireTime) {
    if (TextUtils.isEmpty(pusherId) || TextUtils.isEmpty(cacheId)) {
      return true;
    } else {
      if (cacheId.startsWith(pusherId)) {
        long nowTime = System.currentTimeMillis() / 1000;
        return nowTime > expireTime;
      } else {
        return true;
      }
    }
  }

  public void scheduleRetry(long timeInSecond) {
    executor2.schedule(new Runnable() {
      @Override
      public void run() {
        // Reads the device id on the executor thread before handing control back; execute then
        // runs again on the main looper.
        DeviceIdHelper.getDeviceId(context);
        getHandler(RegisterTask.this).sendEmptyMessage(0);
      }
    }, timeInSecond, TimeUnit.SECONDS);
  }

  @Override
  public void handleStatus(BasicPushStatus pushStatus) {
    sendRegisterStatus((RegisterStatus) pushStatus);
  }

  public void sendRegisterStatus(final RegisterStatus status) {
    final String packageName =
        !TextUtils.isEmpty(targetPackage) ? targetPackage : context.getPackageName();
    PlatformMessageSender.sendRegisterStatus(context, packageName, status);
  }

  @Override
  public boolean checkParams() {
    DebugLogger.e(StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern() + MzSystemUtils
            .isBrandMeizu(context));
    // True only when both appId and appKey are non-empty.
    return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
  }

  public boolean isPushIdValid(String pushId, int expireTime){
    String deviceId = DeviceIdHelper.getDeviceId(context);
    // A true result means the id needs refreshing. The converted form of pushId is tried only if
    // the raw form fails, and true is returned only when both forms fail.
    boolean result = needsRefresh(deviceId, pushId, expireTime);
    // also check the converted form of the push id
    if (result) {
      pushId = PushIdConverter.convert(pushId);
      result = needsRefresh(deviceId, pushId, expireTime);
    }
    return result;
  }

  @Override
  public BasicPushStatus getErrorStatus() {
    return isOtherPackage();
  }

  @Override
  public Intent buildIntent() {
    Intent intent = new Intent();
    intent.putExtra(StringDecoder._se_v1("").intern(), appId);
    intent.putExtra(StringDecoder._se_v1("").intern(), appKey);
    intent.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
    int service = getType();
    intent.putExtra(StringDecoder._se_v1("").intern(), service);
    return intent;
  }

  @Override
  public BasicPushStatus queryStatus() {
    return buildRegisterStatus();
  }

  @Override
  public BasicPushStatus getLocalStatus() {
    return buildUnregisterStatus();
  }

  @Override
  public int getType() {
    return 2;
  }

  public RegisterStatus isOtherPackage() {
    RegisterStatus register = new RegisterStatus();
    register.setCode(StringDecoder._se_v1("").intern());
    // When both appId and appKey are present, the status carries only the code and no message.
    if (TextUtils.isEmpty(appId)) {
      register.setMessage(StringDecoder._se_v1("").intern());
    } else if (TextUtils.isEmpty(appKey)) {
      register.setMessage(StringDecoder._se_v1("").intern());
    }
    return register;
  }

  public RegisterStatus buildUnregisterStatus() {
    return null;
  }

  public RegisterStatus buildRegisterStatus() {
    RegisterStatus register = new RegisterStatus();
    String pushId = PackageUtils.getPushId(context,targetPackage);
    int expireTime = PackageUtils.getPushIdExpireTime(context,targetPackage);
    if (!isPushIdValid(pushId, expireTime)) {
      register.setCode(StringDecoder._se_v1("").intern());
      register.setMessage(StringDecoder._se_v1("").intern());
      register.setPushId(pushId);
      // Reports the remaining lifetime in seconds, so a stored expiry of 5000 at second 4000 gives
      // 1000.
      register.setExpireTime((int)(expireTime - (System.currentTimeMillis() / 1000)));
    } else {
      // The stored id is replaced with an empty string before a new one is sought, so a failed
      // attempt leaves no old id behind.
      PackageUtils.putPushId(context, "", targetPackage);
      String deviceId = DeviceIdHelper.getDeviceId(context);
      if (TextUtils.isEmpty(deviceId) && retryCount < 3) {
        DebugLogger.i(StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() + (10 * retryCount) + StringDecoder._se_v1("").intern());
        // Delays grow as 0, 10 and 20 seconds for the first three attempts. Once retryCount
        // reaches 3, the request proceeds even with an empty device id.
        scheduleRetry(10 * retryCount);
        retryCount++;
        register.setCode(StringDecoder._se_v1("").intern());
        register.setMessage(StringDecoder._se_v1("").intern());
      } else {
        retryCount = 0;
        CallResult<String> result = client.buildRegisterRequest(appId, appKey, deviceId);
        if(result.isSuccess()){
          register = new RegisterStatus(result.getValue());
          DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + register);
          if(!TextUtils.isEmpty(register.getPushId())){
            PackageUtils.putPushId(context, register.getPushId(), targetPackage);
            // The returned expiry is relative, so it is stored as an absolute second: now 1000
            // plus 3600 stores 4600.
            PackageUtils
                .putPushIdExpireTime(context, (int)(System.currentTimeMillis() / 1000 + register.getExpireTime()),
                    targetPackage);
          }
        }else{
          ErrorInfo errorInfo = result.getError();
          if(errorInfo.getDetail() != null){
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + errorInfo.getCode() + StringDecoder._se_v1("").intern() + errorInfo.getDetail());
          }
          // On failure the status takes its code and message from the ErrorInfo, and nothing is
          // stored.
          register.setCode(String.valueOf(errorInfo.getCode()));
          register.setMessage(errorInfo.getMessage());
          DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + register);
        }
      }
    }
    return register;
  }
}
