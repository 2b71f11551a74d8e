/*
 * Decides how long to wait before the next reconnect attempt. It refreshes
 * PushConfig.networkConnected, logs the conditions it checks, and returns the 20-minute ceiling
 * while the network is down, the screen is off, push is off, quiet hours apply, or isExpired is
 * false. Otherwise it grows the shared static PushConfig.reconnectDelayMs in steps, so successive
 * calls build on each other.
 */
package com.igexin.push.connect2;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.check.PushCheck;
import com.igexin.push.core.PushConfig;

public final class ReconnectDelayProvider implements DelayPolicy {
    public static final String EMPTY = "";

    @Override
    public final long nextDelay() {
        long now = System.currentTimeMillis();
        boolean inQuiet = PushCheck.isInQuietHours(now);
        boolean expired = PushCheck.isExpired();
        // Stored globally, so FrameHandler.createFrame sees the refreshed value.
        PushConfig.networkConnected = PushCheck.isNetworkConnected();
        DebugLog.print(
                StringDecoder.decode("").intern() + TaskExecutor.getInstance().getScheduler().screenOn +
                StringDecoder.decode("").intern() + PushConfig.pushOn +
                StringDecoder.decode("").intern() + inQuiet +
                StringDecoder.decode("").intern() + expired +
                StringDecoder.decode("").intern() + PushConfig.networkConnected);

        // The ceiling path leaves reconnectDelayMs untouched, so the stepping resumes where it
        // left off.
        if (!PushConfig.networkConnected || !TaskExecutor.getInstance().getScheduler().screenOn ||
                !PushConfig.pushOn || inQuiet || !expired) {
            DebugLog.log(StringDecoder.decode("").intern(), new Object[0]);
            return 1200000L;
        }

        // Grows the reconnect delay step by step, capped at 20 minutes.
        long delay = PushConfig.reconnectDelayMs;
        // Worked steps: 0 to 1, 1 to 151, 151 to 301, 301 to 801, 10000 to 10500, 30000 to 31500,
        // 31500 to 151500, then +120000 on each call.
        if (delay <= 0) {
            delay = 1;
        } else if (delay <= 300) {
            delay += 150;
        } else if (delay <= 10000) {
            delay += 500;
        } else if (delay <= 30000) {
            delay += 1500;
        } else {
            delay += 120000;
        }
        PushConfig.reconnectDelayMs = delay;
        // The clamp is stored too, so once capped each call adds 120000, clamps again and keeps
        // returning 1200000.
        if (delay > 1200000) {
            delay = 1200000;
            PushConfig.reconnectDelayMs = delay;
        }
        String msg = StringDecoder.decode("").intern() + delay;
        DebugLog.print(msg);
        return delay;
    }
}
