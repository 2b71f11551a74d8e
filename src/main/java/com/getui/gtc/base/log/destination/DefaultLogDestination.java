package com.getui.gtc.base.log.destination;

import android.util.Log;

import com.getui.gtc.base.log.ILogDestination;

/** Writes to logcat. */
public class DefaultLogDestination implements ILogDestination {

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, priority)), tag, message);
    }
}
