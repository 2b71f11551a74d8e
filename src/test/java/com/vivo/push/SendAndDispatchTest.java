package com.vivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.vivo.push.command.BaseCommand;
import com.vivo.push.command.PingCommand;
import com.vivo.push.command.ToggleCommand;
import com.vivo.push.command.TopicCommand;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Commands going out: to the push service by Intent, and the app's requests through the gate. */
@RunWith(RobolectricTestRunner.class)
public class SendAndDispatchTest extends PushTestBase {
    @Test
    public void commandGoesToTheHostServiceByIntent() {
        installPushService(true, true);
        PushClient.getInstance().sendCommand(new PingCommand());
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(SERVICE_PKG, sent.getPackage());
        assertEquals(2001, sent.getIntExtra(PushCommand.EXTRA_COMMAND, -1));
        assertEquals("app.shell", sent.getStringExtra(PushCommand.EXTRA_APP_PACKAGE));
    }

    @Test
    public void agentBindsOnceThePushServiceIsThere() {
        // its own action: the SDK's agents, all under the hidden action "", outlive a test
        String action = AppUtils.ACTION_PUSH_SERVICE;
        assertFalse(ServiceAgent.get(app, action).isConnected());
        installPushService(true, true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage(SERVICE_PKG),
                new ComponentName(SERVICE_PKG, SERVICE_PKG + ".PushService"), new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        ServiceAgent agent = ServiceAgent.get(app, action);
        idle();
        assertTrue(agent.send(new Bundle()));
    }

    @Test
    public void nonHostPackageWithoutReceiverGetsNothing() {
        installPushService(false, true);
        PushClient.getInstance().sendCommand(new PingCommand());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void topicRequestIsForwardedToThePushService() {
        installPushService(true, true);
        List<Integer> results = new ArrayList<>();
        PushClient.getInstance().request(new TopicCommand(true, "app.shell", new ArrayList<>(Arrays.asList("news"))),
                results::add);
        idle();
        assertEquals(Arrays.asList(2004), sentTypes());
        assertTrue(results.isEmpty());
    }

    @Test
    public void disabledServiceFailsTheRequestOnceAndGetsNothing() {
        installPushService(true, false);
        List<Integer> results = new ArrayList<>();
        PushClient.getInstance().request(new TopicCommand(false, "app.shell", new ArrayList<>(Arrays.asList("news"))),
                results::add);
        idle();
        assertEquals(Arrays.asList(1005), results);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void debugRequestClearsTheStoresAndTheOffSwitch() {
        installPushService(true, true);
        app.getSharedPreferences("com.vivo.push.client_config", Context.MODE_PRIVATE).edit()
                .putBoolean("debug", true).putBoolean("enable_push", false).commit();
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("kept", "x").commit();
        PushClient.getInstance().request(new BaseCommand(2009, "app.shell"), null);
        idle();
        assertTrue(Logger.isDebug());
        assertTrue(app.getSharedPreferences("", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(PushClient.getInstance().isPushEnabled());
        assertEquals(Arrays.asList(2009), sentTypes());
        Logger.setDebug(false);
    }

    @Test
    public void toggleSetsTheDebugSwitch() {
        installPushService(true, true);
        Bundle flag = new Bundle();
        flag.putInt("", 1);
        ToggleCommand toggle = new ToggleCommand();
        toggle.readFrom(new PushMessage(flag));
        PushClient.getInstance().execute(toggle);
        idle();
        assertTrue(Logger.isDebug());
        assertEquals(Arrays.asList(2011), sentTypes());
        Logger.setDebug(false);
    }
}
