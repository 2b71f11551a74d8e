package com.vivo.push.handler;

import java.util.List;

/** Tells the app that topics were subscribed. */
final class TopicSubscribeRunnable extends BatchCallbackTask {
    TopicSubscribeRunnable(TagSyncTask task, int status, List<String> topics, List<String> other, String token) {
        super(task, status, topics, other, token);
    }
}
