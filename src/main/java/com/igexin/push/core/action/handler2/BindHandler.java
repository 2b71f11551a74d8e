/*
 * Handles a bind command that arrives as JSON. It logs the full payload, and when the action key
 * holds the expected value it passes two string fields to PushController.bind. Exceptions, such as
 * a missing field, are logged with the class prefix instead of being rethrown, and handle returns
 * true in every case.
 */
package com.igexin.push.core.action.handler2;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.config.PushConstants;
import com.igexin.push.core.PushController;

import org.json.JSONObject;

public final class BindHandler extends BaseActionHandler {
   /**
    * Built once at class load by appending a fixed suffix to PushConstants.LOG_TAG; both the
    * payload log and the error log use it.
    */
   private static final String logPrefix;

   static {
      StringBuilder builder = new StringBuilder();
      logPrefix = builder.append(PushConstants.LOG_TAG).append(StringDecoder.decode("").intern()).toString();
   }

   @Override
   public final boolean handle(Object source, JSONObject json) {
      String actionKey = StringDecoder.decode("").intern();
      StringBuilder message = new StringBuilder();
      message.append(logPrefix).append(StringDecoder.decode("").intern()).append(json);
      DebugLog.log(message.toString());

      try {
         // Checking json.has first means a payload without the action key is skipped instead of
         // raising JSONException.
         if (json.has(actionKey) && json.getString(actionKey).equals(StringDecoder.decode("").intern())) {
            PushController.getInstance().bind(json.getString(StringDecoder.decode("").intern()),
                  json.getString(StringDecoder.decode("").intern()));
         }
      } catch (Exception e) {
         StringBuilder error = new StringBuilder();
         error.append(logPrefix).append(StringDecoder.decode("").intern()).append(e.toString());
         DebugLog.log(error.toString());
      }

      return true;
   }
}
