package com.vivo.push.handler;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushCommand;

/** A handler that works on the client's own stores (no app callback). */
abstract class BaseTask extends BaseCommandHandler {
    BaseTask(PushCommand pushCommand) {
        super(pushCommand);
    }
}
