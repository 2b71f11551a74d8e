package com.igexin.push.core;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.check.PushCheck;
import com.igexin.push.core.action.exec.ActivityStartAction;
import com.igexin.push.core.action.exec.DelayAction;
import com.igexin.push.core.action.exec.ForwardAction;
import com.igexin.push.core.action.exec.PackageCheckAction;
import com.igexin.push.core.action.exec.PushStopAction;
import com.igexin.push.core.action.exec.RemoveExtAction;
import com.igexin.push.core.action.exec.RemoveTaskAction;
import com.igexin.push.core.action.exec.StopAction;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** Parses a push message's action chain with the action types and runs its actions one after another by id. */
public final class AccessController {
    private static final AccessController INSTANCE = new AccessController();
    private final List<PushMessageInterface> executors = Arrays.asList(
            new StopAction(), new RemoveTaskAction(), new PushStopAction(), new ForwardAction(),
            new DelayAction(), new PackageCheckAction(), new RemoveExtAction(), new ActivityStartAction());
    private final Map<BaseActionBean, PushMessageInterface> parsedBy =
            Collections.synchronizedMap(new IdentityHashMap<>());

    private AccessController() {
    }

    public static AccessController getInstance() {
        return INSTANCE;
    }

    /** Ready to connect again: the SDK was started and has its context. */
    public static boolean isReady() {
        return PushConfig.initialized && PushConfig.context != null;
    }

    public void restart() {
        MessageDispatcher dispatcher = MessageDispatcher.Singleton.get();
        if (dispatcher.pushController != null) {
            dispatcher.pushController.tryReconnect();
        }
    }

    /** A connectivity broadcast: notes the network state and reconnects when it is up. */
    public void handleIntent(Intent intent) {
        PushConfig.networkConnected = PushCheck.isNetworkConnected();
        if (PushConfig.networkConnected && isReady()) {
            restart();
        }
    }

    /** Parses each action of the message's chain into the task; false when the chain loops or an action has no known type. */
    public boolean verifyTask(JSONObject json, PushTaskBean task) {
        if (PushCheck.hasCircularDependency(json)) {
            return false;
        }
        try {
            JSONArray chain = json.getJSONArray(StringDecoder.decode("").intern());
            for (int i = 0; i < chain.length(); i++) {
                JSONObject item = chain.getJSONObject(i);
                String type = item.optString(StringDecoder.decode("").intern());
                BaseActionBean action = null;
                for (PushMessageInterface executor : executors) {
                    BaseActionBean parsed = executor.parseAction(item);
                    if (parsed != null && type.equals(parsed.getType())) {
                        parsedBy.put(parsed, executor);
                        action = parsed;
                        break;
                    }
                }
                if (action == null) {
                    DebugLog.log(StringDecoder.decode("").intern() + type);
                    return false;
                }
                task.addAction(action);
            }
            return true;
        } catch (Exception e) {
            DebugLog.log(StringDecoder.decode("").intern() + e.toString());
            return false;
        }
    }

    /** Runs the action actionId of the task taskId/messageId; false when the task or action is unknown or stopped. */
    public boolean verifyAccess(String taskId, String messageId, String actionId) {
        PushTaskBean task = PushConfig.pushTasks.get(PushCommandHandler.joinKey(taskId, messageId));
        if (task == null || task.isStop()) {
            return false;
        }
        BaseActionBean action = task.getBaseAction(actionId);
        PushMessageInterface executor = action == null ? null : parsedBy.get(action);
        if (executor == null) {
            return false;
        }
        if (executor.prepareExecuteAction(task, action) != PushMessageInterface.ActionPrepareState.success) {
            return false;
        }
        try {
            task.setCurrentActionid(Integer.parseInt(actionId));
        } catch (NumberFormatException ignored) {
        }
        return executor.executeAction(task, action);
    }
}
