package com.vivo.push.handler;

import java.util.List;

/** Tells the app that topics were unsubscribed. */
final class TopicUnsubscribeRunnable extends SingleCallbackTask {
    TopicUnsubscribeRunnable(TagSyncTask task, int status, List<String> topics, List<String> other, String token) {
        super(task, status, topics, other, token);
    }
}
