package com.vivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.command.NotifyMessageCommand;
import com.vivo.push.command.PassThroughCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UnvarnishedMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Commands written to an Intent and read back by the factory. With the string stand-in every
 * field key is "", so the last field written is the one that survives: the JSON payloads.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandWireTest {
    @Test
    public void notificationAndPassThroughSurviveTheIntent() {
        InsideNotificationItem item = new InsideNotificationItem();
        item.setTitle("Hello");
        item.setSkipType(2);
        item.getParams().put("k", "v");
        NotifyMessageCommand notify = new NotifyMessageCommand();
        notify.notificationItem = item;
        notify.setAppPackageName("app.shell");
        Intent intent = new Intent();
        notify.writeToIntent(intent);

        NotifyMessageCommand read = (NotifyMessageCommand) CommandFactory.fromIntent(intent);
        assertEquals("app.shell", read.getAppPackageName());
        assertEquals("Hello", read.getNotificationItem().getTitle());
        assertEquals(2, read.getNotificationItem().getSkipType());
        assertEquals("v", read.getNotificationItem().getParams().get("k"));

        PassThroughCommand pass = new PassThroughCommand();
        pass.message = new UnvarnishedMessage("{\"message\":\"hi\",\"params\":{\"a\":\"b\"}}");
        intent = new Intent();
        pass.writeToIntent(intent);
        UnvarnishedMessage message = ((PassThroughCommand) CommandFactory.fromIntent(intent)).getMessage();
        assertEquals("hi", message.getMessage());
        assertEquals("b", message.getParams().get("a"));
    }

    @Test
    public void notificationThatIsNoJsonHasNoItem() {
        Bundle bundle = new Bundle();
        bundle.putInt(PushCommand.EXTRA_COMMAND, 4);
        bundle.putString("", "not json");
        NotifyMessageCommand read = (NotifyMessageCommand) CommandFactory.fromIntent(new Intent().putExtras(bundle));
        assertNull(read.getNotificationItem());
    }
}
