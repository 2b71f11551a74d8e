/*
 * Handles a stop-task action. parseAction builds a StopTaskBean from JSON holding a task id,
 * action ids and a cancelAll flag. executeAction looks the task up in the dispatcher's database,
 * marks the matching in-memory PushTaskBean as stopped, deletes its stored row, cancels its
 * notification and removes its tracked activity. If no notification was cancelled and cancelAll is
 * set, it clears all notifications and, for two brand codes, reflectively calls a method on that
 * vendor's client. The work relies on shared PushConfig state: appContext, pushTasks and
 * notificationIds. It ends by reporting the do-action id.
 */
package com.igexin.push.core.action.exec;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.sdk.AssistManager;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.core.MessageDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.core.activity.ActivityTask;
import com.igexin.push.core.activity.PushActivityManager;
import com.igexin.push.core.bean.StopTaskBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class PushStopAction implements PushMessageInterface {

    private static final String logPrefix = StringDecoder._se_v1("").intern() + PushStopAction.class.getName();

    /**
     * Deletes the rows of a table whose key column equals the given id. Errors are only logged, so
     * a failed delete does not stop the rest of the stop sequence.
     */
    private static void saveMessageRecord(String messageId) {
        try {
            DebugLog.log(logPrefix + StringDecoder._se_v1("").intern() + messageId);


            String tableName = StringDecoder._se_v1("").intern();

            String keyColumn = StringDecoder._se_v1("").intern();

            String[] keys = new String[]{keyColumn};

            MessageDispatcher.Holder.getInstance().dbHelper.delete(tableName, keys, new String[]{messageId});
        } catch (Throwable throwable) {
            DebugLog.log(logPrefix + StringDecoder._se_v1("").intern() + throwable.toString());
        }
    }


    @Override
    public boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        String taskId;
        StopTaskBean stopBean = (StopTaskBean) baseActionBean;


        String field = StringDecoder._se_v1("").intern();

        String table = StringDecoder._se_v1("").intern();

        taskId = stopBean.taskId;

        Context context = PushConfig.appContext;
        String type = StringDecoder._se_v1("").intern();
        // The same type string serves as the system service name here and as the action type
        // compared later.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(type);

        boolean hitTaskToStop = false;

        // A null or empty task id skips the lookup entirely and goes straight to the cancelAll
        // branch.
        if (!TextUtils.isEmpty(taskId)) {
            Cursor cursor = null;
            try {
                String[] columns = new String[]{field};

                String[] selectionArgs = new String[]{taskId};

                String queryOption = StringDecoder._se_v1("").intern();
                cursor = MessageDispatcher.Holder.getInstance().dbHelper.query(table, columns, selectionArgs, queryOption);

                if (cursor != null) {
                    String groupId = "";
                    // Only the first row is used. Its id joined with the task id forms the key
                    // into PushConfig.pushTasks.
                    if (cursor.moveToFirst()) {


                        String idColumn = StringDecoder._se_v1("").intern();

                        groupId = cursor.getString(cursor.getColumnIndex(idColumn));
                        PushCommandHandler.getInstance();
                        groupId = PushCommandHandler.joinKey(taskId, groupId);
                    }

                    // An empty groupId means no row was found, so no task is stopped.
                    if (!groupId.equals("")) {
                        PushTaskBean taskToStop = PushConfig.pushTasks.get(groupId);

                        if (taskToStop != null) {

                            taskToStop.setStop(true);
                            taskId = stopBean.taskId;
                            saveMessageRecord(taskId);
                            // taskId is reused to hold the task's previous action id as a string.
                            // When it equals the sentinel, no notification lookup is made.
                            taskId = String.valueOf(taskToStop.getPerActionid());
                            String sentinelId = StringDecoder._se_v1("").intern();
                            if (!taskId.equals(sentinelId)) {
                                BaseActionBean perAction = taskToStop.getBaseAction(taskId);

                                // The notification is cancelled only when that action has the same
                                // type. The notification id is looked up by the stopped task's id
                                // and then forgotten.
                                if (perAction.getType().equals(type)) {
                                    taskId = stopBean.taskId;
                                    if (PushConfig.notificationIds.containsKey(taskId)) {
                                        notificationManager.cancel(PushConfig.notificationIds.get(stopBean.taskId).intValue());
                                        PushConfig.notificationIds.remove(stopBean.taskId);
                                        // This flag is set only after an actual cancel. A found
                                        // task with no stored notification still falls through to
                                        // the cancel-all branch.
                                        hitTaskToStop = true;
                                    }
                                }
                            }

                            long activityTaskId = 11111111L;
                            ActivityTask activityTask = PushActivityManager.getInstance().getActivity(Long.valueOf(activityTaskId));
                            // The activity registered under this fixed id is removed only if it
                            // belongs to the stopped task.
                            if (activityTask != null && activityTask.getTaskId().equals(stopBean.taskId)) {
                                PushActivityManager.getInstance().removeActivity(activityTask);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
            } finally {
                // Any failure in the lookup abandons the remaining steps, but the cursor is still
                // closed.
                if (cursor != null) cursor.close();
            }
        }

        // No single notification was cancelled: clear all of them
        if (!hitTaskToStop && stopBean.cancelAll) {
            try {
                String logMessage = StringDecoder._se_v1("").intern();
                DebugLog.log(logPrefix + logMessage);
                notificationManager.cancelAll();
                AssistManager assistManager = AssistManager.getInstance();

                context = PushConfig.appContext;


                AbstractPushManager abstractPushManager = assistManager.pushManager;

                // The vendor-specific steps run only when an assist push manager exists and
                // reports support. Its brand code selects which client class is called, by
                // reflection with the application context. Failures are logged.
                if (abstractPushManager != null && abstractPushManager.isSupport()) {


                    String platformName = StringDecoder._se_v1("").intern();
                    String extra = StringDecoder._se_v1("").intern();
                    String message = StringDecoder._se_v1("").intern();
                    if (assistManager.pushManager.getBrandCode().equals(platformName)) {

                        try {
                            String regisId = MiPushClient.COMMAND_REGISTER;
                            MiPushClient.class.getDeclaredMethod(message, Context.class).invoke(null, context);
                        } catch (Throwable t) {
                            DebugLog.log(extra + t.toString());
                        }


                        String message2 = StringDecoder._se_v1("").intern();
                        DebugLog.log(message2);
                    } else {


                        String otherPlatformName = StringDecoder._se_v1("").intern();
                        if (assistManager.pushManager.getBrandCode().equals(otherPlatformName)) {

                            try {
                                PushManager.class.getDeclaredMethod(message, Context.class).invoke(null, context);
                            } catch (Throwable t) {
                                DebugLog.log(extra + t.toString());
                            }


                            String logLine = StringDecoder._se_v1("").intern();

                            DebugLog.log(logLine);
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        // The do-action id is reported whether or not anything was stopped.
        if (!baseActionBean.getDoActionId().equals("")) {
            PushCommandHandler.getInstance();
            PushCommandHandler.verifyAccess(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }

        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject jsonObject) {
        String key_task_id = StringDecoder._se_v1("").intern();


        String key_action_id = StringDecoder._se_v1("").intern();

        String key_do_action = StringDecoder._se_v1("").intern();


        try {
            // All three keys are required. cancelAll defaults to false when its field is missing,
            // because optBoolean returns false then.
            if (jsonObject.has(key_do_action) && jsonObject.has(key_action_id) && jsonObject.has(key_task_id)) {
                StopTaskBean stopBean = new StopTaskBean();
                stopBean.setType(StringDecoder._se_v1("").intern());

                stopBean.setActionId(jsonObject.getString(key_action_id));

                stopBean.setDoActionId(jsonObject.getString(key_do_action));

                stopBean.taskId = jsonObject.getString(key_task_id);
                stopBean.cancelAll = jsonObject.optBoolean(StringDecoder._se_v1("").intern());

                return stopBean;
            }
        } catch (Exception e) {
        }

        return null;
    }


    /**
     * Stopping needs no preparation, so execution is never deferred.
     */
    @Override
    public ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
