/*
 * Relays feedback for a push action. When the action key matches, it reads the app id, task id,
 * action id, result and timestamp from JSON and logs the first three. If the app id equals
 * PushConfig.appId, it also sends the controller a bundle with code 10010 and a
 * FeedbackCmdMessage. For every matching command it broadcasts an intent from
 * PushController.createBroadcastIntent carrying code 10006 and all five fields. Any exception,
 * such as a missing field, is swallowed, and handle returns true.
 */
package com.igexin.push.core.action.handler2;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushController;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.json.JSONObject;

public final class FeedbackHandler extends BaseActionHandler {
   @Override
   public final boolean handle(Object source, JSONObject json) {
      String timestampKey = StringDecoder.decode("").intern();
      String resultKey = StringDecoder.decode("").intern();
      String actionIdKey = StringDecoder.decode("").intern();
      String taskIdKey = StringDecoder.decode("").intern();
      String appIdKey = StringDecoder.decode("").intern();
      String actionKey = StringDecoder.decode("").intern();

      try {
         if (json.has(actionKey) && json.getString(actionKey).equals(StringDecoder.decode("").intern())) {
            String appId = json.getString(appIdKey);
            String taskId = json.getString(taskIdKey);
            String actionId = json.getString(actionIdKey);
            String result = json.getString(resultKey);
            // getLong accepts a number or a numeric string; anything else throws and skips both
            // the delivery and the broadcast.
            long timestamp = json.getLong(timestampKey);
            DebugLog.log(new StringBuilder(StringDecoder.decode("").intern()).append(appId)
                  .append(StringDecoder.decode("").intern()).append(taskId)
                  .append(StringDecoder.decode("").intern()).append(actionId).toString());
            PushController controller = PushController.getInstance();
            String currentAppId = PushConfig.appId;
            // Only the matching app receives the feedback message directly
            if (currentAppId != null && currentAppId.equals(appId)) {
               Bundle message = new Bundle();
               // The action key is reused as the bundle key for the message code, the same key the
               // broadcast extras use below.
               message.putInt(actionKey, 10010);
               message.putSerializable(StringDecoder.decode("").intern(),
                     new FeedbackCmdMessage(taskId, actionId, result, timestamp, 10006));
               controller.sendMessage(message);
            }

            // The broadcast goes out whether or not the app id matched above.
            Intent intent = PushController.createBroadcastIntent();
            Bundle extras = new Bundle();
            extras.putInt(actionKey, 10006);
            extras.putString(appIdKey, appId);
            extras.putString(taskIdKey, taskId);
            extras.putString(actionIdKey, actionId);
            extras.putString(resultKey, result);
            extras.putLong(timestampKey, timestamp);
            intent.putExtras(extras);
            PushConfig.context.sendBroadcast(intent);
         }
      } catch (Exception e) {
      }

      return true;
   }
}
