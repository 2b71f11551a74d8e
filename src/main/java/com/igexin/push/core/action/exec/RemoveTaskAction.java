/*
 * Removes a task from PushConfig.pendingTasks. Execution builds the map key by joining the task id
 * and message id through PushCommandHandler.joinKey, logs it, and removes that entry. Parsing
 * needs only an action id. Execution returns true whether or not the removal succeeds; if removal
 * throws, the exception is logged instead.
 */
package com.igexin.push.core.action.exec;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveTaskAction implements PushMessageInterface {
   @Override
   public final boolean executeAction(PushTaskBean task, BaseActionBean action) {
      PushCommandHandler.getInstance();
      // The key has to match the way the entry was stored, so it is built through joinKey rather
      // than from either id alone.
      String taskKey = PushCommandHandler.joinKey(task.getTaskId(), task.getMessageId());
      StringBuilder message = new StringBuilder();
      String prefix = StringDecoder.decode("").intern();
      message.append(prefix).append(taskKey);
      DebugLog.log(String.valueOf(message));

      try {
         PushConfig.pendingTasks.remove(taskKey);
         return true;
      } catch (Exception e) {
         message = new StringBuilder();
         message.append(StringDecoder.decode("").intern()).append(e.toString());
         DebugLog.log(message.toString());
         // True is returned here as well, so callers can't tell a failed removal from a successful
         // one.
         return true;
      }
   }

   @Override
   public final BaseActionBean parseAction(JSONObject json) {
      BaseActionBean removeAction;
      try {
         removeAction = new BaseActionBean();
         removeAction.setType(StringDecoder.decode("").intern());
         // A missing action-id key gives null; no next-action id is read, so nothing is forwarded
         // after this action.
         removeAction.setActionId(json.getString(StringDecoder.decode("").intern()));
      } catch (JSONException e) {
         return null;
      }

      return removeAction;
   }

   @Override
   public final ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action) {
      return ActionPrepareState.success;
   }
}
