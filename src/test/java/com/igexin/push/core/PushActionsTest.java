package com.igexin.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import com.igexin.push.core.action.exec.DelayAction;
import com.igexin.push.core.action.exec.PushStopAction;
import com.igexin.push.core.action.exec.RemoveTaskAction;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.core.handler.action.PushMessageHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.message.FlagPacket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Job 2: a push message's action chain is parsed into beans and its actions run. With the string stand-in
 * every hidden key is "" (the message id has its own), so an action {"": ""} is taken by the first action type
 * that parses it (stop).
 */
@RunWith(RobolectricTestRunner.class)
public class PushActionsTest {
    @Before
    public void setUp() {
        PushConfig.context = RuntimeEnvironment.getApplication();
        PushConfig.appContext = PushConfig.context;
        PushConfig.pushTasks.clear();
    }

    private static FlagPacket message(JSONArray chain) throws Exception {
        FlagPacket packet = new FlagPacket();
        packet.text = new JSONObject().put("", chain).put(PushMessageHandler.KEY_MESSAGE_ID, "m").toString();
        return packet;
    }

    @Test
    public void pushMessageRunsItsFirstAction() throws Exception {
        PushConfig.enabled = true;
        JSONArray chain = new JSONArray().put(new JSONObject().put("", ""));
        FlagPacket packet = message(chain);
        PushCommandHandler.getInstance().onCommand(packet);

        // the stop action turned pushes off, and the task is kept by its task and message id
        assertFalse(PushConfig.enabled);
        String id = chain.toString();
        PushTaskBean task = PushConfig.pushTasks.get(PushCommandHandler.joinKey(id, "m"));
        assertNotNull(task);
        assertEquals(1, task.getActionChains().size());
    }

    @Test
    public void chainRulesAndErrorPaths() throws Exception {
        // an action that leads to itself is a loop: the message is refused and nothing runs
        PushConfig.enabled = true;
        PushCommandHandler.getInstance().onCommand(message(new JSONArray().put(new JSONObject().put("", "a"))));
        assertTrue(PushConfig.enabled);
        assertTrue(PushConfig.pushTasks.isEmpty());

        // a stopped task, or an action id it doesn't hold, runs nothing
        PushTaskBean task = new PushTaskBean();
        task.setTaskId("t");
        task.setMessageId("m");
        AccessController.getInstance().verifyTask(
                new JSONObject().put("", new JSONArray().put(new JSONObject().put("", ""))), task);
        PushConfig.pushTasks.put(PushCommandHandler.joinKey("t", "m"), task);
        assertFalse(AccessController.getInstance().verifyAccess("t", "m", "missing"));
        task.setStop(true);
        assertFalse(AccessController.getInstance().verifyAccess("t", "m", ""));
        assertTrue(PushConfig.enabled);
        task.setStop(false);
        assertTrue(AccessController.getInstance().verifyAccess("t", "m", ""));
        assertFalse(PushConfig.enabled);
    }

    @Test
    public void delayAndRemoveTaskActions() throws Exception {
        // delay: pushes are on again and held back for the given seconds
        DelayAction delay = new DelayAction();
        BaseActionBean bean = delay.parseAction(new JSONObject().put("", "30"));
        long before = System.currentTimeMillis();
        PushConfig.enabled = false;
        assertTrue(delay.executeAction(new PushTaskBean(), bean));
        assertTrue(PushConfig.enabled);
        assertTrue(PushConfig.delayTime >= before + 30000L && PushConfig.delayTime <= System.currentTimeMillis() + 30000L);

        // remove task: the task's pending entry goes
        PushTaskBean task = new PushTaskBean();
        task.setTaskId("t1");
        task.setMessageId("m1");
        String key = PushCommandHandler.joinKey("t1", "m1");
        PushConfig.pendingTasks.put(key, 1L);
        RemoveTaskAction remove = new RemoveTaskAction();
        assertTrue(remove.executeAction(task, remove.parseAction(new JSONObject().put("", "1"))));
        assertFalse(PushConfig.pendingTasks.containsKey(key));
    }

    @Test
    public void pushStopClearsTheNotifications() throws Exception {
        // the stand-in names the notification service "": the app context here answers that name with the
        // notification manager. A task's own row can't be looked up under the stand-in (table ""), and the
        // makers' brand codes and their SDKs' method name are "" too, which this device's brand doesn't match:
        // the cancel-all path ({"": true} sets it) is the one that computes from its input.
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PushConfig.appContext = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? manager : super.getSystemService(name);
            }
        };
        manager.notify(7, new Notification());
        assertEquals(1, Shadows.shadowOf(manager).size());
        PushStopAction stop = new PushStopAction();
        assertTrue(stop.executeAction(new PushTaskBean(), stop.parseAction(new JSONObject().put("", true))));
        assertEquals(0, Shadows.shadowOf(manager).size());
    }
}
