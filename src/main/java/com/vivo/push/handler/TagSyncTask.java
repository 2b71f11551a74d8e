package com.vivo.push.handler;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.PushExecutor;
import com.vivo.push.command.ListCommand;

import java.util.ArrayList;
import java.util.List;

final class TagSyncTask extends BaseTask {
    public TagSyncTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    // accessors used by the topic runnables
    public static Context getContext(TagSyncTask task) {
        return task.context;
    }

    public static Context getTaskContext(TagSyncTask task) {
        return task.context;
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        ListCommand listCommand = (ListCommand) pushCommand;
        List<String> topics = listCommand.getAliases();
        List<String> aliases = listCommand.getTags();
        List<String> arrayList = new ArrayList<>();
        List<String> arrayList2 = new ArrayList<>();
        List<String> arrayList3 = new ArrayList<>();
        List<String> arrayList4 = new ArrayList<>();
        int status = listCommand.getStatus();
        String token = listCommand.getToken();
        String decode = StringDecoder._se_v1("").intern();
        String decode2 = StringDecoder._se_v1("").intern();
        if (topics != null) {
            for (String str : topics) {
                // The decode2 check comes first, so an entry matching both prefixes counts as a
                // removal.
                if (str.startsWith(decode2)) {
                    arrayList2.add(str.replace(decode2, ""));
                } else if (str.startsWith(decode)) {
                    arrayList.add(str.replace(decode, ""));
                }
            }
        }
        if (aliases != null) {
            for (String str2 : aliases) {
                if (str2.startsWith(decode2)) {
                    arrayList4.add(str2.replace(decode2, ""));
                } else if (str2.startsWith(decode)) {
                    arrayList3.add(str2.replace(decode, ""));
                }
            }
        }
        // One command can fire both groups; additions are handled and queued before removals.
        if (arrayList.size() > 0 || arrayList3.size() > 0) {
            if (arrayList.size() > 0) {
                PushClient.getInstance().addTopics(arrayList);
            }
            // When the aliases list yields additions, the status passed is 10000 instead of the
            // command status; for example, status 0 with one such entry records 10000.
            PushClient.getInstance().updateStatus(listCommand.getToken(), arrayList3.size() > 0 ? 10000 : status);
            PushExecutor.execute(new TopicSubscribeRunnable(this, status, arrayList, arrayList3, token));
        }
        if (arrayList2.size() > 0 || arrayList4.size() > 0) {
            if (arrayList2.size() > 0) {
                PushClient.getInstance().removeTopics(arrayList2);
            }
            // Unlike the addition group, removals always pass the command status unchanged.
            PushClient.getInstance().updateStatus(listCommand.getToken(), status);
            PushExecutor.execute(new TopicUnsubscribeRunnable(this, status, arrayList2, arrayList4, token));
        }
    }
}
