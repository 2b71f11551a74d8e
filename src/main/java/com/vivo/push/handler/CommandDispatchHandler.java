/*
 * Forwards an incoming push command to the app package recorded in the client state, after checks
 * that depend on the command type. handle stops with a debug log when there is no context or no
 * command. It then reads the client state once and uses it both for the type checks and for the
 * final send. Types 2002 to 2005 are refused with a reported code, and 2009 and 2011 refresh the
 * logger's debug flag from the config manager. A disabled client gets code 1004 reported and
 * receives a PingCommand in place of the original.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.BaseCommand;
import com.vivo.push.command.PingCommand;
import com.vivo.push.command.ToggleCommand;
import com.vivo.push.model.PushClientState;
import com.vivo.push.sender.PushSender;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.MessageCodeUtil;
import com.vivo.push.util.StorageCleaner;

final class CommandDispatchHandler extends BaseCommandHandler {
    @Override
    public final void handle(PushCommand pushCommand) {
        String messagePrefix = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        if (this.context == null) {
            Logger.debug(tag, new StringBuilder(messagePrefix).append(pushCommand).append(StringDecoder.decode("").intern()).toString());
            return;
        }
        if (pushCommand == null) {
            Logger.debug(tag, StringDecoder.decode("").intern());
            return;
        }
        // The state is read once, before the switch, so the checks and the final dispatch see the
        // same snapshot.
        PushClientState pushClientState = AppUtils.getClientState(this.context);
        switch (pushCommand.getCommandType()) {
            case 2002:
            case 2003:
            case 2004:
            case 2005:
                // For types 2002 to 2005, a missing or disabled state ends handling with code 1005
                // against the command's token, so these commands never reach the dispatch below.
                if (pushClientState == null || pushClientState.isDisabled()) {
                    PushClient.getInstance().reportResult(((BaseCommand) pushCommand).getToken(), 1005);
                    return;
                } else {
                    // A code of 0 lets the command fall through to the break and on to
                    // sendToPackage. Any other code is reported against the token and ends
                    // handling.
                    int errorCode = MessageCodeUtil.getErrorCode((BaseCommand) pushCommand);
                    if (errorCode != 0) {
                        PushClient.getInstance().reportResult(((BaseCommand) pushCommand).getToken(), errorCode);
                        return;
                    }
                }
                break;
            case 2009:
                // Type 2009 sets debug from the stored config. Only when debug ends up on are the
                // two named storages cleared, and push config is cleared as well if push is not
                // enabled.
                Logger.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug());
                if (Logger.isDebug()) {
                    PushClient.getInstance().onDebugEnabled();
                    StorageCleaner storageCleaner = new StorageCleaner();
                    storageCleaner.init(this.context, StringDecoder.decode("").intern());
                    storageCleaner.clear();
                    // A separate StorageCleaner is created and initialised for the second name
                    // instead of re-initialising the first.
                    storageCleaner = new StorageCleaner();
                    storageCleaner.init(this.context, StringDecoder.decode("").intern());
                    storageCleaner.clear();
                    if (!PushClient.getInstance().isPushEnabled()) {
                        ClientConfigManagerImpl.getInstance(this.context).clearPush();
                        break;
                    }
                }
                break;
            case 2011:
                // Every 2011 command is treated as a ToggleCommand; the cast throws
                // ClassCastException for any other class.
                Logger.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug(((ToggleCommand) pushCommand).getFlag()));
                break;
            default:
                break;
        }
        // The state can still be null here for types outside 2002 to 2005. The command is then
        // only logged and never sent.
        if (pushClientState == null) {
            Logger.debug(tag, new StringBuilder(messagePrefix).append(pushCommand).append(StringDecoder.decode("").intern()).toString());
            return;
        }
        String packageName = pushClientState.getPackageName();
        if (pushClientState.isDisabled()) {
            // The catch keeps a failed cast or report from stopping the ping below.
            try {
                PushClient.getInstance().reportResult(((BaseCommand) pushCommand).getToken(), 1004);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The package still comes from the same state, but it receives an empty ping instead
            // of the original command.
            pushCommand = new PingCommand();
            Logger.debug(tag, new StringBuilder(messagePrefix).append(pushCommand).append(StringDecoder.decode("").intern()).toString());
        }
        PushSender.sendToPackage(this.context, packageName, pushCommand);
    }

    public CommandDispatchHandler(PushCommand pushCommand) {
        super(pushCommand);
    }
}
