/*
 * Keeps at most one activity registered process-wide through the shared INSTANCE, held weakly so a
 * finished activity can still be collected. A second activity that registers while the first is
 * still reachable is finished at once, and unregister clears the slot only for the activity that
 * holds it.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;

import java.lang.ref.WeakReference;

public class ActivityHolder {

    public static final ActivityHolder INSTANCE = new ActivityHolder();

    public WeakReference<Activity> activityRef;

    /**
     * Null when nothing is registered or when the held activity has been garbage-collected.
     */
    public final Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public boolean register(Activity activity) {
        String TAG = StringDecoder._se_v1("").intern();
        HMSLog.i(TAG, StringDecoder._se_v1("").intern());
        if (getActivity() != null) {
            activity.finish();
            HMSLog.i(TAG, StringDecoder._se_v1("").intern());
            return false;
        }
        activityRef = new WeakReference<>(activity);
        return true;
    }

    public void unregister(Activity activity) {
        String TAG = StringDecoder._se_v1("").intern();
        HMSLog.i(TAG, StringDecoder._se_v1("").intern());
        if (activity == null || !activity.equals(getActivity())) {
            return;
        }
        HMSLog.i(TAG, StringDecoder._se_v1("").intern());
        activityRef = null;
    }
}
