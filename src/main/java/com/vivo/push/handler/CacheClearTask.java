/*
 * Logs a message ending in the package name, then calls clear on the SettingsManager instance for
 * this context; the command passed to handle is never read.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.util.Logger;
import com.vivo.push.util.SettingsManager;

final class CacheClearTask extends BaseTask {
    public CacheClearTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        String str = StringDecoder._se_v1("").intern() + this.context.getPackageName();
        Logger.d(StringDecoder._se_v1("").intern(), str);
        SettingsManager.getInstance(this.context).clear();
    }
}
