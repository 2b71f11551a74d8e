/*
 * Branches a push task on whether a given app package is installed on the device. parseAction
 * needs two top-level keys, a params object holding a package name, and at least one of an
 * installed or uninstalled follow-up id. executeAction asks the package manager through
 * PushConfig.context and forwards the task to the follow-up id that matches the result. If the
 * matched branch has no follow-up id, or an empty one, the action ends without forwarding.
 * Preparation always succeeds.
 */
package com.igexin.push.core.action.exec;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.core.bean.PackageActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public final class PackageCheckAction implements PushMessageInterface {
   /**
    * Returns true only when getPackageInfo gives a non-null result; any exception, including the
    * package manager's not-found exception, gives false.
    */
   private static boolean isPackageInstalled(String packageName) {
      try {
         if (PushConfig.context.getPackageManager().getPackageInfo(packageName, 0) != null) {
            return true;
         }
      } catch (Exception e) {
      }

      return false;
   }

   @Override
   public final boolean executeAction(PushTaskBean task, BaseActionBean action) {
      PackageActionBean packageAction = (PackageActionBean)action;
      String taskId = task.getTaskId();
      String messageId = task.getMessageId();
      String nextActionId;
      // The follow-up action depends on whether the package is installed
      if (isPackageInstalled(packageAction.packageName)) {
         String installedActionId = packageAction.installedActionId;
         // Null and "" both count as no follow-up for this branch, so execution returns true
         // without calling verifyAccess.
         if (installedActionId == null || installedActionId.equals("")) {
            return true;
         }

         PushCommandHandler.getInstance();
         nextActionId = packageAction.installedActionId;
      } else {
         String uninstalledActionId = packageAction.uninstalledActionId;
         if (uninstalledActionId == null || uninstalledActionId.equals("")) {
            return true;
         }

         PushCommandHandler.getInstance();
         nextActionId = packageAction.uninstalledActionId;
      }

      PushCommandHandler.verifyAccess(taskId, messageId, nextActionId);
      return true;
   }

   @Override
   public final BaseActionBean parseAction(JSONObject json) {
      String packageKey = StringDecoder.decode("").intern();
      String paramsKey = StringDecoder.decode("").intern();
      String actionIdKey = StringDecoder.decode("").intern();
      String installedKey = StringDecoder.decode("").intern();
      PackageActionBean packageAction;
      boolean hasInstalledAction;

      try {
         // Missing either of these two keys rejects the whole action before a bean is created.
         if (!json.has(StringDecoder.decode("").intern()) || !json.has(actionIdKey)) {
            return null;
         }

         packageAction = new PackageActionBean();
         packageAction.setType(StringDecoder.decode("").intern());
         packageAction.setActionId(json.getString(actionIdKey));
         if (!json.has(paramsKey)) {
            return null;
         }

         JSONObject params = json.getJSONObject(paramsKey);
         if (!params.has(packageKey)) {
            return null;
         }

         packageAction.packageName = params.getString(packageKey);
         // Recorded inside the first try so the second stage can check it after packageAction is
         // fully set up.
         hasInstalledAction = json.has(installedKey);
      } catch (Exception e) {
         return null;
      }

      String uninstalledKey = StringDecoder.decode("").intern();

      try {
         // At least one of the two follow-up ids must exist, otherwise the parsed package name is
         // discarded and null is returned; only the ids that are present are copied into the bean.
         if (hasInstalledAction || json.has(uninstalledKey)) {
            if (json.has(installedKey)) {
               packageAction.installedActionId = json.getString(installedKey);
            }

            if (json.has(uninstalledKey)) {
               packageAction.uninstalledActionId = json.getString(uninstalledKey);
            }

            return packageAction;
         }
      } catch (Exception e) {
      }

      return null;
   }

   @Override
   public final ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action) {
      return ActionPrepareState.success;
   }
}
