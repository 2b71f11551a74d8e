package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.activity.ActivityTask;
import com.igexin.push.core.activity.PushActivityManager;

/** Shows the activity task of a push message that PushActivityManager launched; closes when it has none. */
public class PushActivity extends Activity {
    private ActivityTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long id = getIntent().getLongExtra(StringDecoder.decode("").intern(), -1L);
        task = PushActivityManager.getInstance().getActivity(id);
        if (task == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        PushActivityManager.getInstance().removeActivity(task);
        super.onDestroy();
    }
}
