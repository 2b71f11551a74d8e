/*
 * Handles a delay action for a push task. Parsing builds a DelayActionBean from a JSON object that
 * must contain three keys. Executing converts the bean's delay in seconds into an absolute
 * wall-clock deadline and re-enables the shared ConfigStore. If that deadline differs from
 * PushConfig.delayTime, it stores the new value there and submits a DelayTimeTask built on the
 * store to the TaskExecutor. Preparation always reports success.
 */
package com.igexin.push.core.action.exec;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.common.task.TaskExecutor;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.bean.DelayActionBean;
import com.igexin.push.core.config.ConfigStore;
import com.igexin.push.core.store.DelayTimeTask;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayAction implements PushMessageInterface {
   public static final String EMPTY = "";

   @Override
   public final boolean executeAction(PushTaskBean task, BaseActionBean action) {
      DelayActionBean delayAction = (DelayActionBean)action;
      long delayTime = System.currentTimeMillis();
      long delaySeconds = delayAction.delaySeconds;
      // Seconds are scaled to milliseconds and added to the current time: a delay of 90 with a
      // clock of 1,000,000 ms gives 1,090,000 ms.
      delayTime += delaySeconds * 1000L;
      ConfigStore.getInstance().setEnabled(true);
      ConfigStore store = ConfigStore.getInstance();
      // When the same deadline arrives again, this comparison keeps the DelayTimeTask from being
      // submitted a second time.
      if (PushConfig.delayTime != delayTime) {
         PushConfig.delayTime = delayTime;
         TaskExecutor.getInstance().execute(new DelayTimeTask(store), false, true);
      }

      return true;
   }

   @Override
   public final BaseActionBean parseAction(JSONObject json) {
      String actionIdKey = StringDecoder.decode("").intern();
      String doActionIdKey = StringDecoder.decode("").intern();
      String delayKey = StringDecoder.decode("").intern();

      try {
         // All three keys must be present, otherwise null is returned; a JSONException during
         // reading also ends in null.
         if (json.has(doActionIdKey) && json.has(actionIdKey) && json.has(delayKey)) {
            DelayActionBean delayAction = new DelayActionBean();
            delayAction.setType(json.getString(StringDecoder.decode("").intern()));
            delayAction.setActionId(json.getString(actionIdKey));
            delayAction.setDoActionId(json.getString(doActionIdKey));
            if (json.has(delayKey)) {
               // The delay is read as a string and parsed with Long.valueOf, so a value such as
               // "30" becomes 30 seconds.
               delayAction.delaySeconds = Long.valueOf(json.getString(delayKey));
            }

            return delayAction;
         }
      } catch (JSONException e) {
      }

      return null;
   }

   @Override
   public final ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action) {
      return ActionPrepareState.success;
   }
}
