/*
 * Keeps activity tasks in a single shared map keyed by their id, so that a launched PushActivity
 * can find its task again through getActivity. Launching registers the task and then starts
 * PushActivity from the stored context, passing the id as an intent extra. Null tasks are ignored
 * everywhere. A task whose id is already present replaces the earlier entry.
 */
package com.igexin.push.core.activity;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

public final class PushActivityManager{
    private Map<Long, ActivityTask> activities;

    private PushActivityManager() {
        activities = new HashMap();
    }

    public static PushActivityManager getInstance() {
        // Created lazily on first call. Later calls return the same instance and map.
        if (instance == null) {
            instance = new PushActivityManager();
        }
        return instance;
    }

    private void launchActivity(final ActivityTask activityTask) {
        if (activityTask != null) {
            // The task is stored before the activity starts, so a lookup of the passed id from the
            // new activity finds it.
            activities.put(activityTask.getId(), activityTask);
            Intent intent = new Intent(PushConfig.context, PushActivity.class);
            intent.putExtra(StringDecoder.decode("").intern(),
                    activityTask.getId());
            intent.setFlags(268435456);
            PushConfig.context.startActivity(intent);
        }
    }

    private void dismissActivity(final ActivityTask activityTask) {
        if (activityTask != null) {
            removeActivity(activityTask);
        }
    }

    private static PushActivityManager instance;
    private void addActivity(final ActivityTask activityTask) {
        if (activityTask != null) {
            activities.put(activityTask.getId(), activityTask);
        }
    }

    public final ActivityTask getActivity(final Long key) {
        // Returns null for an id that was never added or has been removed.
        return activities.get(key);
    }

    public final void removeActivity(final ActivityTask activityTask) {
        if (activityTask != null) {
            activities.remove(activityTask.getId());
        }
    }
}
