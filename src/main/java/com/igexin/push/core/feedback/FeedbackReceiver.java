/*
 * Handles a feedback intent. When two extras match this app's package name and
 * PushConfig.expectedAction, it rewrites one extra to PushConfig.forwardAction and hands the
 * intent to IntentHandler. It then builds a PushTaskBean from further extras and reports the
 * action through FeedbackImpl. Intents that fail the check are ignored.
 */
package com.igexin.push.core.feedback;

import android.content.Intent;

import apkmanager.stringen.v1.H7520b0b0;

import com.igexin.push.core.IntentHandler;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

public class FeedbackReceiver {
    private static final String EMPTY = "";

    private static FeedbackReceiver instance;

    public static FeedbackReceiver getInstance() {
        if (instance == null) {
            synchronized (FeedbackReceiver.class) {
                if (instance == null) {
                    instance = new FeedbackReceiver();
                }
            }
        }

        return instance;
    }

    public static void handleFeedbackIntent(Intent intent) {
        String packageName = intent.getStringExtra(H7520b0b0._se_v1("").intern());
        String action = intent.getStringExtra(H7520b0b0._se_v1("").intern());
        // The null checks come first so equals is never called on null; PushConfig.context must be
        // set before this runs.
        if (packageName != null && action != null && packageName.equals(PushConfig.context.getPackageName()) && action.equals(PushConfig.expectedAction)) {
            intent.putExtra(H7520b0b0._se_v1("").intern(), PushConfig.forwardAction);
            IntentHandler.getInstance().handle(intent);

            PushTaskBean bean = new PushTaskBean();
            bean.setAppid(intent.getStringExtra(H7520b0b0._se_v1("").intern()));
            bean.setMessageId(intent.getStringExtra(H7520b0b0._se_v1("").intern()));
            bean.setTaskId(intent.getStringExtra(H7520b0b0._se_v1("").intern()));
            bean.setId(intent.getStringExtra(H7520b0b0._se_v1("").intern()));
            intent.getStringExtra(H7520b0b0._se_v1("").intern());
            intent.getStringExtra(H7520b0b0._se_v1("").intern());
            try {
                // The action id extra is parsed as decimal. A missing or non-numeric value throws,
                // is caught below, and no feedback is sent, although the intent was already
                // forwarded. Reported ids are offset by 30010, so an extra of "3" becomes 30013.
                int actionId = Integer.parseInt(intent.getStringExtra(H7520b0b0._se_v1("").intern()));
                bean.setCurrentActionid(actionId + 30010);
                // The boolean extra chooses which prefix and which string extra make up the detail
                // text.
                String actionDetail = intent.getBooleanExtra(H7520b0b0._se_v1("").intern(), false) ?
                        H7520b0b0._se_v1("").intern() + intent.getStringExtra(H7520b0b0._se_v1("").intern()) :
                        H7520b0b0._se_v1("").intern() + intent.getStringExtra(H7520b0b0._se_v1("").intern());

                FeedbackImpl.getInstance().feedbackMessageAction(bean, String.valueOf(actionId + 30010), actionDetail);
            } catch (Exception ignored) {
            }
        }
    }
}
