/*
 * Applies a sync command. When the action key matches, another field's value is stored as the cid
 * in ConfigStore. If PushConfig.deviceToken is set, device info is then reported through
 * PushCommandHandler. Exceptions are swallowed, and handle always returns true.
 */
package com.igexin.push.core.action.handler2;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.core.config.ConfigStore;

import org.json.JSONObject;

public final class SyncConfigHandler extends BaseActionHandler {
   private static final String emptyValue = "";

   @Override
   public final boolean handle(Object source, JSONObject json) {
      String actionKey = StringDecoder.decode("").intern();

      try {
         if (json.has(actionKey) && json.getString(actionKey).equals(StringDecoder.decode("").intern())) {
            ConfigStore.getInstance().setCid(json.getString(StringDecoder.decode("").intern()));
            // Reporting is skipped while deviceToken is still null, even though the cid has
            // already been stored.
            if (PushConfig.deviceToken != null) {
               PushCommandHandler.getInstance().reportDeviceInfo();
            }

            String currentCid = PushConfig.deviceToken;
         }
      } catch (Exception e) {
      }

      return true;
   }
}
