package com.igexin.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.shell.AppIntentService;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.connect.message.LoginPacket;
import com.igexin.push.core.action.handler.HeartbeatHandler;
import com.igexin.push.core.action.handler2.BindHandler;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.message.ReceiptPacket;
import com.igexin.push.message.SessionPacket;
import com.igexin.push.message.StartMessage;
import com.igexin.push.message.StatusMessage;
import com.igexin.scheduler.OnlyListener;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Job 1: the server's commands, fed to the command handler as the connection hands them on, reach their
 * handlers. (The string stand-in makes every hidden key "", so JSON commands use the key "".)
 */
@RunWith(RobolectricTestRunner.class)
public class PushCommandHandlerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the connection's own events (the offline events of the app's start's connection attempts) are kept from
        // the command handler, which would log the client out in the middle of a test (the app start test puts the
        // app's handler back itself)
        OnlyListener.set(packet -> true);
        PushConfig.context = app;
        PushConfig.appContext = app;
        PushConfig.started = false;
        PushConfig.loggedIn = false;
    }

    private Intent nextServiceStart() {
        return Shadows.shadowOf(app).getNextStartedService();
    }

    @Test
    public void appStartSetsTheCoreGoing() throws Exception {
        // ShellApplication.onCreate called PushManager.initialize (once per process)
        assertTrue(PushConfig.initialized);
        MessageDispatcher dispatcher = MessageDispatcher.Singleton.get();
        assertNotNull(dispatcher.handler);
        assertNotNull(dispatcher.pushController);
        assertNotNull(dispatcher.dbHelper);
        assertTrue(PushConfig.connectionStarted);

        // a packet the connection posts to the task executor reaches the command handler (other areas'
        // tests put their own handlers in place: the app's one is put back)
        OnlyListener.set(PushManager.EVENT_HANDLER);
        PushConfig.serviceStarted = false;
        StartMessage start = new StartMessage();
        start.state = 1;
        TaskExecutor.getInstance().enqueue(start);
        long until = System.currentTimeMillis() + 20000L;
        while (!PushConfig.serviceStarted && System.currentTimeMillis() < until) {
            // the dispatch thread hands posted events on between its tasks, and may still be running an earlier
            // test's task (the scheduler lives on between tests): hand them on here, as it would
            TaskExecutor.getInstance().getScheduler().dispatchPending();
            Thread.sleep(50L);
        }
        assertTrue(PushConfig.serviceStarted);

        // the push service hands a plain start to the command handler
        PushConfig.pendingExtra = "x";
        Robolectric.buildService(PushService.class, new Intent()).create().startCommand(0, 1);
        assertEquals("", PushConfig.pendingExtra);
    }

    @Test
    public void eachCommandTypeReachesItsHandler() throws Exception {
        PushCommandHandler handler = PushCommandHandler.getInstance();
        while (nextServiceStart() != null) {
            // drop the starts of the app's own start
        }

        // 97: login status accepted -> logged in, the app hears it is online
        StatusMessage status = new StatusMessage();
        status.result = 0;
        assertTrue(handler.onCommand(status));
        assertTrue(PushConfig.loggedIn);
        assertTrue(PushConfig.started);
        Intent online = nextServiceStart();
        assertNotNull(online);
        assertEquals(AppIntentService.class.getName(), online.getComponent().getClassName());

        // 9: a new session id from the server is taken
        SessionPacket session = new SessionPacket();
        session.sessionId = 4711L;
        handler.onCommand(session);
        assertEquals(4711L, PushConfig.sessionId);
        assertFalse(PushConfig.sessionConfirmed);

        // 20: the service was started on the server
        PushConfig.serviceStarted = false;
        StartMessage start = new StartMessage();
        start.state = 1;
        handler.onCommand(start);
        assertTrue(PushConfig.serviceStarted);

        // 0: the answer to a heartbeat (the handler the command handler holds for type 0; through onCommand
        // the login branch first builds the address list, whose wifi check has no system service under the
        // string stand-in)
        new HeartbeatHandler().onCommand(new LoginPacket());
        assertSame(EventDispatcher.Event.HEARTBEAT, EventDispatcher.getInstance().getLastEvent());

        // 26: a JSON command (action "" with the stand-in): sync config sets the device token and, with it
        // set, reports the device info; bind tells the app
        ReceiptPacket receipt = new ReceiptPacket();
        receipt.payload = new JSONObject().put("", "").toString();
        PushConfig.deviceToken = null;
        PushConfig.cid = null;
        PushConfig.notifyCount = 0;
        PushConfig.lastStatTime = System.currentTimeMillis();
        handler.onCommand(receipt);
        assertEquals("", PushConfig.deviceToken);
        assertEquals(1, PushConfig.notifyCount);
        assertNotNull(nextServiceStart());
    }

    /**
     * The first start of the app's intent service since the last call that is the wanted one (the connection's
     * thread may hand the app an offline state in between).
     */
    private Intent nextServiceStart(Predicate<Intent> wanted) {
        for (Intent intent = nextServiceStart(); intent != null; intent = nextServiceStart()) {
            if (wanted.test(intent)) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void onlineStateAndCommandResultReachTheAppApart() throws Exception {
        while (nextServiceStart() != null) {
            // drop the starts of the app's own start and earlier steps
        }
        // a plain start of the push service while logged in tells the app it is online: the state has its own key
        PushConfig.started = true;
        Robolectric.buildService(PushService.class, new Intent()).create().startCommand(0, 1);
        Intent online = nextServiceStart(i -> i.getIntExtra("", 0) == PushController.ACTION_ONLINE_STATE
                && i.getBooleanExtra(PushController.EXTRA_ONLINE, false));
        assertNotNull(online);
        assertFalse(online.hasExtra(PushController.EXTRA_RESULT_KIND));

        // the server's answer to a bind (action "" with the stand-in) is a command result: kind, sn and code
        new BindHandler().handle(null, new JSONObject().put("", ""));
        Intent result = nextServiceStart(i -> i.getIntExtra("", 0) == PushController.ACTION_COMMAND_RESULT);
        assertNotNull(result);
        assertEquals(PushController.RESULT_ALIAS, result.getIntExtra(PushController.EXTRA_RESULT_KIND, 0));
        assertEquals("", result.getStringExtra(PushController.EXTRA_SN));
        assertFalse(result.hasExtra(PushController.EXTRA_ONLINE));
    }

    @Test
    public void commandRulesAndErrorPaths() {
        PushCommandHandler handler = PushCommandHandler.getInstance();
        // no packet, or a type nobody handles, is refused or passed over
        assertFalse(handler.onCommand(null));
        PushConfig.serviceStarted = false;
        StartMessage notStarted = new StartMessage();
        notStarted.state = 0;
        handler.onCommand(notStarted);
        assertFalse(PushConfig.serviceStarted);

        // a refused status keeps the client logged out
        StatusMessage refused = new StatusMessage();
        refused.result = 1;
        handler.onCommand(refused);
        assertFalse(PushConfig.loggedIn);

        // the same session id again changes nothing
        PushConfig.sessionId = 99L;
        PushConfig.sessionConfirmed = true;
        SessionPacket same = new SessionPacket();
        same.sessionId = 99L;
        handler.onCommand(same);
        assertTrue(PushConfig.sessionConfirmed);

        // a receipt whose payload isn't JSON, or names another action, is dropped
        PushConfig.deviceToken = "kept";
        ReceiptPacket broken = new ReceiptPacket();
        broken.payload = "{not json";
        handler.onCommand(broken);
        ReceiptPacket other = new ReceiptPacket();
        other.payload = "{\"\":\"other\"}";
        handler.onCommand(other);
        assertEquals("kept", PushConfig.deviceToken);
    }
}
