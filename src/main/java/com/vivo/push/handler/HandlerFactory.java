package com.vivo.push.handler;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.CommandFactory;
import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;

/** The handler of each command type: incoming messages and results, and the app's outgoing requests. */
public final class HandlerFactory {
    private HandlerFactory() {
    }

    /** The command's handler (its callback set, its context not yet), or null when none handles it. */
    public static BaseCommandHandler create(PushCommand command) {
        BaseCommandHandler handler;
        switch (command.getCommandType()) {
            case 3: handler = new PassThroughHandler(command); break;
            case 4: handler = new NotificationHandler(command); break;
            case 5: handler = new NotifySkipHandler(command); break;
            case CommandFactory.ALIAS_RESULT: handler = new TagSyncHandler(command); break;
            case CommandFactory.TOPIC_RESULT: handler = new TagSyncTask(command); break;
            case 12: handler = new ComponentStateTask(command); break;
            case 20: handler = new NotifyRepealHandler(command); break;
            case 101: handler = new CacheClearTask(command); break;
            case 2016: handler = new StatsReportTask(command); break;
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2006:
            case 2007:
            case 2008:
            case 2009:
            case 2011: handler = new CommandDispatchHandler(command); break;
            default: return null;
        }
        if (handler instanceof BaseNotifyHandler) {
            ((BaseNotifyHandler) handler).setCallback(PushClient.getInstance().getCallback());
        }
        return handler;
    }
}
