/*
 * Disables the shared ConfigStore and then forwards the task to its next-action id, if there is
 * one, through PushCommandHandler.verifyAccess. Parsing requires the action-id and next-action-id
 * keys and also reads the type from the JSON. A missing type key therefore makes the parse return
 * null through the caught JSONException. Preparation always succeeds.
 */
package com.igexin.push.core.action.exec;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.core.config.ConfigStore;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class StopAction implements PushMessageInterface {
   public static final String EMPTY = "";

   @Override
   public final boolean executeAction(PushTaskBean task, BaseActionBean action) {
      // This reverses the setEnabled(true) call that DelayAction makes on the same store.
      ConfigStore.getInstance().setEnabled(false);
      // An empty next-action id ends the action here without forwarding.
      if (!action.getDoActionId().equals("")) {
         PushCommandHandler.getInstance();
         PushCommandHandler.verifyAccess(task.getTaskId(), task.getMessageId(), action.getDoActionId());
      }

      return true;
   }

   @Override
   public final BaseActionBean parseAction(JSONObject json) {
      String actionIdKey = StringDecoder.decode("").intern();
      String doActionIdKey = StringDecoder.decode("").intern();

      try {
         if (json.has(doActionIdKey) && json.has(actionIdKey)) {
            BaseActionBean stopAction = new BaseActionBean();
            stopAction.setType(json.getString(StringDecoder.decode("").intern()));
            stopAction.setActionId(json.getString(actionIdKey));
            stopAction.setDoActionId(json.getString(doActionIdKey));
            return stopAction;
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
