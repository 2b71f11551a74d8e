/*
 * Runs a callback once after a delay by scheduling an exact alarm that broadcasts an intent back
 * to a receiver, which stays registered only while the alarm is pending. start registers the
 * receiver and schedules the alarm. When the broadcast arrives, onReceive sets ready again,
 * unregisters the receiver and runs the callback. The ready flag allows one pending alarm at a
 * time. cancel drops the alarm and the receiver and makes the timer startable again.
 */
package com.meizu.cloud.pushsdk.logging.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

public class AlarmTimer {
  private Context context;
  private String startTime;
  private AlarmReceiver receiver;
  private PendingIntent pendingIntent;
  private AlarmManager alarmManager;
  private int alarmType;
  private Runnable callback;
  /**
   * True when no alarm is pending; start refuses to schedule while it is false.
   */
  private boolean ready;
  private long delayMillis;

  public AlarmTimer(Context context, Runnable callback, long delayMillis) {
    this(context, callback, delayMillis, true);
  }

  public AlarmTimer(Context context, Runnable callback, long delayMillis, boolean wakeUp) {
    this.context = context.getApplicationContext();
    this.callback = callback;
    this.delayMillis = delayMillis;
    // RTC_WAKEUP wakes the device when the time arrives; RTC leaves the device asleep and delivers
    // later.
    if (wakeUp)
      this.alarmType = AlarmManager.RTC_WAKEUP;
    else
      this.alarmType = AlarmManager.RTC;
    alarmManager = (AlarmManager) this.context.getSystemService(StringDecoder.decode("").intern());
    ready = true;
  }

  public class AlarmReceiver extends BroadcastReceiver {
    private AlarmReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
      // Only the action this timer scheduled triggers the callback.
      if (intent != null && intent.getAction().equals(StringDecoder.decode("").intern())) {
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + startTime);
        ready = true;
        unregisterReceiver();
        callback.run();
      }
    }
  }

  private void unregisterReceiver() {
    try {
      if (receiver != null) {
        context.unregisterReceiver(receiver);
        receiver = null;
      }
    } catch (Exception e) {
      DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
    }
  }

  public boolean start() {
    if (!ready) {
      DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
      return false;
    }

    // Cleared before scheduling, so a second start returns false until the alarm fires or cancel
    // runs.
    ready = false;
    receiver = new AlarmReceiver();
    String action = StringDecoder.decode("").intern();
    // The same action string builds both the filter and the intent below, which is what routes the
    // alarm back to this receiver.
    context.registerReceiver(receiver, new IntentFilter(action));
    startTime = String.valueOf(System.currentTimeMillis());
    Intent intent = new Intent(action);
    pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    // The fire time is wall-clock: started at time T with delayMillis 5000, it fires at T + 5000,
    // even while the device is idle.
    alarmManager.setExactAndAllowWhileIdle(alarmType, System.currentTimeMillis() + delayMillis, pendingIntent);
    DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + startTime);
    return true;
  }

  public void cancel() {
    // The alarm is cancelled only while one is pending, but unregistering and resetting ready
    // happen either way.
    if (alarmManager != null && pendingIntent != null && !ready) {
      DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + startTime);
      alarmManager.cancel(pendingIntent);
    }
    unregisterReceiver();
    ready = true;
  }
}
