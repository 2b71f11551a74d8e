/*
 * Removes extension ids through GtcManager. parseAction reads a JSON array of integers, stored as
 * text under one key, into an int array on an ArrayActionBean. executeAction passes that array to
 * GtcManager.removeExt and then forwards the task to its next-action id through
 * PushCommandHandler.verifyAccess. Preparation always succeeds.
 */
package com.igexin.push.core.action.exec;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcManager;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.core.bean.ArrayActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoveExtAction implements PushMessageInterface {
   private static final String EMPTY = "";

   @Override
   public final boolean executeAction(PushTaskBean task, BaseActionBean action) {
      if (task != null && action != null) {
         ArrayActionBean extAction = (ArrayActionBean)action;
         int[] extIds = extAction.extIds;
         // A null or empty array skips the removal call, but the forwarding step below still runs.
         if (extIds != null && extIds.length > 0) {
            Arrays.toString(extIds);
            GtcManager manager = GtcManager.getInstance();
            manager.removeExt(StringDecoder.decode("").intern(), extAction.extIds);
         }
      }

      // Because the literal is the receiver, a null next-action id doesn't throw here; it counts
      // as non-empty and is passed on.
      if (!"".equals(action.getDoActionId())) {
         PushCommandHandler.getInstance();
         PushCommandHandler.verifyAccess(task.getTaskId(), task.getMessageId(), action.getDoActionId());
      }

      return true;
   }

   @Override
   public final BaseActionBean parseAction(JSONObject json) {
      String extIdsKey = StringDecoder.decode("").intern();
      if (json.has(extIdsKey)) {
         try {
            String extIdsText = json.getString(extIdsKey);
            // The value is read as a string and then parsed, so the JSON must hold the array as
            // text: "[3,7]" becomes {3, 7}.
            JSONArray array = new JSONArray(extIdsText);
            // An empty array returns null, and so does any exception from a non-integer element, a
            // malformed array or a missing id key.
            if (array.length() > 0) {
               int[] extIds = new int[array.length()];
               for (int i = 0; i < array.length(); i++) {
                  extIds[i] = array.getInt(i);
               }

               ArrayActionBean extAction = new ArrayActionBean();
               extAction.setType(StringDecoder.decode("").intern());
               extAction.extIds = extIds;
               extAction.setActionId(json.getString(StringDecoder.decode("").intern()));
               extAction.setDoActionId(json.getString(StringDecoder.decode("").intern()));
               return extAction;
            }
         } catch (Exception e) {
         }
      }

      return null;
   }

   @Override
   public final ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action) {
      return ActionPrepareState.success;
   }
}
