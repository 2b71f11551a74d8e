/*
 * Brings the app's own screen to the front after a notification click by scanning up to 100
 * running tasks for one whose top activity belongs to this package and restarting that activity.
 * If no task matches, or the lookup throws, it starts the package's launch intent instead.
 * NotifySkipHandler builds the task from its context and the message parameters and runs it on a
 * new thread. Both paths copy the parameters through NotifySkipHandler.appendExtras, so either
 * target receives the same extras.
 */
package com.vivo.push.handler;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ActivityLaunchTask implements Runnable {
    public final NotifySkipHandler handler;
    public final Context context;
    public final Map params;

    public ActivityLaunchTask(NotifySkipHandler notifySkipHandler, Context context, Map map) {
        this.handler = notifySkipHandler;
        this.context = context;
        this.params = map;
    }

    @Override
    public final void run() {
        String tag = StringDecoder.decode("").intern();
        String packageName = this.context.getPackageName();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(StringDecoder.decode("").intern());
        try {
            // Any exception from this lookup is caught below, and control then falls through to
            // the launch-intent path instead of aborting.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
            if (runningTasks != null) {
                Iterator<ActivityManager.RunningTaskInfo> it = runningTasks.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    // The first task whose top activity is in this package wins, in the order the
                    // ActivityManager returned them.
                    ComponentName componentName = it.next().topActivity;
                    if (componentName.getPackageName().equals(packageName)) {
                        Logger.debug(tag, StringDecoder.decode("").intern() + componentName.getClassName());
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        intent.setFlags(335544320);
                        NotifySkipHandler.appendExtras(intent, this.params);
                        this.context.startActivity(intent);
                        // Returning here means the fallback below runs only when the list was
                        // null, nothing matched, or the lookup failed.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(tag, StringDecoder.decode("").intern(), e);
        }
        Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        if (launchIntentForPackage != null) {
            // FLAG_ACTIVITY_NEW_TASK is needed because this context is not known to be an
            // Activity.
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotifySkipHandler.appendExtras(launchIntentForPackage, this.params);
            this.context.startActivity(launchIntentForPackage);
            return;
        }
        // A package without a launchable activity gets no screen; only this error is logged.
        Logger.error(tag, StringDecoder.decode("").intern());
    }
}
