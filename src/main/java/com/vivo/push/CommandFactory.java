package com.vivo.push;

import android.content.Intent;

import com.vivo.push.command.AliasCommand;
import com.vivo.push.command.ClientInfoCommand;
import com.vivo.push.command.ControlCommand;
import com.vivo.push.command.ListCommand;
import com.vivo.push.command.MapCommand;
import com.vivo.push.command.MetricsCommand;
import com.vivo.push.command.NoopCommand;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.command.NotificationClickCommand;
import com.vivo.push.command.NotifyMessageCommand;
import com.vivo.push.command.PassThroughCommand;
import com.vivo.push.command.PingCommand;
import com.vivo.push.command.StatusReplyCommand;
import com.vivo.push.command.SettingsCommand;
import com.vivo.push.command.StringListCommand;
import com.vivo.push.command.SyncCommand;
import com.vivo.push.command.TimestampCommand;
import com.vivo.push.command.ToggleCommand;
import com.vivo.push.command.TokenCommand;
import com.vivo.push.command.TopicCommand;
import com.vivo.push.command.TopicListCommand;

/** Turns a command's type id and fields (an Intent's extras) back into the command. */
public final class CommandFactory {
    /** Result of an alias request, handled by TagSyncHandler. */
    public static final int ALIAS_RESULT = 10;
    /** Result of a topic request, handled by TagSyncTask. */
    public static final int TOPIC_RESULT = 11;

    private CommandFactory() {
    }

    public static PushCommand create(int type) {
        switch (type) {
            case 0: return new NoopCommand();
            case 3: return new PassThroughCommand();
            case 4: return new NotifyMessageCommand();
            case 5: return new NotificationClickCommand();
            case 6: return new StatusReplyCommand();
            case 7: return new NotificationCommand();
            case 8: return new TopicListCommand();
            case 9: return new SyncCommand();
            case ALIAS_RESULT:
            case TOPIC_RESULT: return new ListCommand(type);
            case 12: return new MetricsCommand();
            case 20: return new TimestampCommand();
            case 101: return new ControlCommand();
            case 2001: return new PingCommand();
            case 2002:
            case 2003: return new StringListCommand(type == 2002, null, null);
            case 2004:
            case 2005: return new TopicCommand(type == 2004, null, null);
            case 2006:
            case 2007: return new ClientInfoCommand(type == 2006, null);
            case 2008: return new AliasCommand();
            case 2011: return new ToggleCommand();
            case 2012: return new MapCommand();
            case 2013: return new TokenCommand();
            case 2016: return new SettingsCommand();
            default: return null;
        }
    }

    /** The command an Intent carries, or null when it carries none this SDK knows. */
    public static PushCommand fromIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return null;
        }
        PushMessage message = new PushMessage(intent.getExtras());
        PushCommand command = create(message.getInt(PushCommand.EXTRA_COMMAND, -1));
        if (command != null) {
            command.setAppPackageName(message.getString(PushCommand.EXTRA_APP_PACKAGE));
            command.readFrom(message);
        }
        return command;
    }
}
