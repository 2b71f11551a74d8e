/*
 * Forwards a push task to a follow-up action. Parsing copies the action id and the next-action id
 * from JSON into a SimpleActionBean with a fixed type. When a next id is present, execution hands
 * the task id, message id and next-action id to PushCommandHandler.verifyAccess. Execution and
 * preparation both report success in every case.
 */
package com.igexin.push.core.action.exec;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.core.bean.SimpleActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForwardAction implements PushMessageInterface {
   @Override
   public final boolean executeAction(PushTaskBean task, BaseActionBean action) {
      if (task != null && action != null) {
         // TextUtils.isEmpty treats both null and "" as having no next action, so neither value
         // leads to a forward.
         boolean noNextAction = TextUtils.isEmpty(action.getDoActionId());
         boolean hasNextAction;
         if (!noNextAction) {
            hasNextAction = true;
         } else {
            hasNextAction = false;
         }

         if (hasNextAction) {
            PushCommandHandler.getInstance();
            PushCommandHandler.verifyAccess(task.getTaskId(), task.getMessageId(), action.getDoActionId());
         }
      }

      return true;
   }

   @Override
   public final BaseActionBean parseAction(JSONObject json) {
      SimpleActionBean forwardAction;
      try {
         forwardAction = new SimpleActionBean();
         forwardAction.setType(StringDecoder.decode("").intern());
         // getString throws JSONException when either key is missing, and that makes the whole
         // parse return null.
         forwardAction.setActionId(json.getString(StringDecoder.decode("").intern()));
         forwardAction.setDoActionId(json.getString(StringDecoder.decode("").intern()));
      } catch (JSONException e) {
         return null;
      }

      return forwardAction;
   }

   @Override
   public final ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action) {
      return ActionPrepareState.success;
   }
}
