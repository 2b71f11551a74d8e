/*
 * Handles the server reply to a profile request. Error code 0 completes the callback with a null
 * result, and any other code fails it with an ApiException. In both cases the exit is then
 * reported through PushBiUtil with the task's URI and the response code. The task declares API
 * level 2 and a minimum APK version of 50004300.
 */
package com.huawei.hms.push.task;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.aaid.constant.ErrorEnum;
import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.utils.PushBiUtil;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import unnamed.ResultCallback;

public class ProfileTask extends BaseVoidTask {
  public ProfileTask(String token, String packageName, String appId) {
    super(token, packageName, appId);
  }
  
  @Override
  public void doExecute(PushClient client, ResponseErrorCode responseErrorCode, String body, ResultCallback<Void> callback) {
    String TAG = StringDecoder._se_v1("").intern();
    if (responseErrorCode.getErrorCode() == 0) {
      HMSLog.i(TAG, StringDecoder._se_v1("").intern());
      callback.setResult(null);
    } else {
      HMSLog.e(TAG, StringDecoder._se_v1("").intern() + responseErrorCode.getErrorCode());
      ErrorEnum errorEnum = ErrorEnum.fromCode(responseErrorCode.getErrorCode());
      // Codes that ErrorEnum knows map to its predefined exception. A code that fromCode turns
      // into ERROR_UNKNOWN instead gets a new ApiException carrying the raw code and reason, so
      // the caller still sees the server's values.
      if (errorEnum != ErrorEnum.ERROR_UNKNOWN) {
        callback.setException(errorEnum.toApiException());
      } else {
        callback.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
      } 
    } 
    // This runs after either branch, so failures are reported as well as successes.
    PushBiUtil.reportExit(client.getContext(), getUri(), responseErrorCode);
  }
  
  @Override
  public int getApiLevel() {
    return 2;
  }
  
  @Override
  public int getMinApkVersion() {
    return 50004300;
  }
}
