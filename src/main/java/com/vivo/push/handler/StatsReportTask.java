package com.vivo.push.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.command.SettingsCommand;
import com.vivo.push.util.PreferenceUtil;

public final class StatsReportTask extends BaseTask {
    public StatsReportTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        // The cast assumes only SettingsCommand instances reach this handler; any other type
        // throws ClassCastException.
        SettingsCommand settingsCommand = (SettingsCommand) pushCommand;
        int minInterval = settingsCommand.getMinInterval();
        int maxInterval = settingsCommand.getMaxInterval();
        PreferenceUtil.getInstance().putInt(StringDecoder._se_v1("").intern(), minInterval);
        PreferenceUtil.getInstance().putInt(StringDecoder._se_v1("").intern(), maxInterval);
    }
}
