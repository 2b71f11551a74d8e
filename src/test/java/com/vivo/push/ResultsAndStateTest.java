package com.vivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.push.command.ListCommand;
import com.vivo.push.command.MetricsCommand;
import com.vivo.push.command.SettingsCommand;
import com.vivo.push.sdk.CommandReceiver;
import com.vivo.push.sdk.CommandService;
import com.vivo.push.tags.TagStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/**
 * Results of alias and topic requests, the remote switch of the SDK's components, the server's
 * settings and cache reset. With the string stand-in both prefixes are "", so every entry falls in
 * the group checked first (the delete group), and both lists of a ListCommand are the one written last.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsAndStateTest extends PushTestBase {
    private static ListCommand result(int type, String... entries) {
        ListCommand command = new ListCommand(type);
        Bundle fields = new Bundle();
        fields.putStringArrayList("", new ArrayList<>(Arrays.asList(entries)));
        command.readFrom(new PushMessage(fields));
        return command;
    }

    @Test
    public void aliasResultIsStoredAndTold() {
        deliver(result(CommandFactory.ALIAS_RESULT, "fan", "vip"));
        assertEquals("fan", PushClient.getInstance().getAlias());
        assertEquals(Arrays.asList("del 0 [fan, vip]"), told);
    }

    @Test
    public void topicResultUpdatesTheTagStoreAndIsTold() {
        TagStore.getInstance().addTags(Arrays.asList("news", "sport"));
        deliver(result(CommandFactory.TOPIC_RESULT, "news"));
        assertEquals(Arrays.asList("sport"), TagStore.getInstance().getTags());
        assertEquals(Arrays.asList("del 0 [news]"), told);
        TagStore.getInstance().removeTags(Arrays.asList("sport"));
    }

    private int state(Class<?> component) {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, component));
    }

    private MetricsCommand switchTo(int state) {
        shadowOf(app.getPackageManager()).addIntentFilterForService(new ComponentName(app, CommandService.class), new IntentFilter(""));
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(new ComponentName(app, CommandReceiver.class), new IntentFilter(""));
        Bundle fields = new Bundle();
        fields.putInt("", state);
        MetricsCommand command = new MetricsCommand();
        command.readFrom(new PushMessage(fields));
        return command;
    }

    @Test
    public void pushServiceSwitchesTheSdkComponents() {
        ShadowApplication.setProcessName("app.shell:pushservice");
        deliver(switchTo(2));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(CommandService.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(CommandReceiver.class));

        PushClient.getInstance().execute(switchTo(1));
        idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(CommandService.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(CommandReceiver.class));
    }

    @Test
    public void componentsStayInTheAppsMainProcess() {
        ShadowApplication.setProcessName("app.shell");
        PushClient.getInstance().execute(switchTo(2));
        idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(CommandService.class));
    }

    @Test
    public void serverSettingsAreStoredAndTheCacheCleared() {
        Bundle fields = new Bundle();
        fields.putInt("", 30);
        SettingsCommand settings = new SettingsCommand();
        settings.readFrom(new PushMessage(fields));
        deliver(settings);
        assertEquals(30, app.getSharedPreferences("com.vivo.push.preferences", Context.MODE_PRIVATE).getInt("", -1));

        PushClient.getInstance().storeAlias("fan");
        deliver(CommandFactory.create(101));
        assertNull(PushClient.getInstance().getAlias());
        assertTrue(told.isEmpty());
    }
}
