/*
 * Sorts the aliases and tags of a ListCommand into two groups by string prefix and handles each
 * group separately. An entry starting with singlePrefix goes to the single group, one starting
 * with batchPrefix goes to the batch group, and an entry matching neither is dropped. The batch
 * group stores all its aliases; the single group stores only its first alias. Each non-empty group
 * reports a result under the same token and queues its own callback task, so one command can
 * produce two reports.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.PushExecutor;
import com.vivo.push.command.ListCommand;

import java.util.ArrayList;
import java.util.List;

final class TagSyncHandler extends BaseNotifyHandler {
    @Override
    public final void handle(PushCommand pushCommand) {
        ListCommand listCommand = (ListCommand) pushCommand;
        List aliases = listCommand.getAliases();
        List<String> tags = listCommand.getTags();
        List<String> batchAliases = new ArrayList<>();
        List singleAliases = new ArrayList<>();
        List batchTags = new ArrayList<>();
        List singleTags = new ArrayList<>();
        int status = listCommand.getStatus();
        String token = listCommand.getToken();
        String batchPrefix = StringDecoder.decode("").intern();
        String singlePrefix = StringDecoder.decode("").intern();
        // Entries are split into two groups by their prefix, which is stripped off
        if (aliases != null) {
            for (String alias : (List<String>) aliases) {
                // singlePrefix is tested first, so an entry starting with both prefixes goes to
                // the single group. replace strips every occurrence of the prefix anywhere in the
                // entry, not only the leading one.
                if (alias.startsWith(singlePrefix)) {
                    singleAliases.add(alias.replace(singlePrefix, ""));
                } else if (alias.startsWith(batchPrefix)) {
                    batchAliases.add(alias.replace(batchPrefix, ""));
                }
            }
        }
        if (tags != null) {
            for (String tag : tags) {
                if (tag.startsWith(singlePrefix)) {
                    singleTags.add(tag.replace(singlePrefix, ""));
                } else if (tag.startsWith(batchPrefix)) {
                    batchTags.add(tag.replace(batchPrefix, ""));
                }
            }
        }
        if (batchAliases.size() > 0 || batchTags.size() > 0) {
            if (batchAliases.size() > 0) {
                PushClient.getInstance().storeAliases(batchAliases);
            }
            // If any batch tag exists the reported code is 10000. With only batch aliases, the
            // command's status is reported instead.
            PushClient.getInstance().reportResult(listCommand.getToken(), batchTags.size() > 0 ? 10000 : status);
            PushExecutor.execute(new BatchCallbackTask(this, status, batchAliases, batchTags, token));
        }
        if (singleAliases.size() > 0 || singleTags.size() > 0) {
            if (singleAliases.size() > 0) {
                // Only the first single alias is stored; the rest reach the callback task alone.
                PushClient.getInstance().storeAlias((String) singleAliases.get(0));
            }
            PushClient.getInstance().reportResult(listCommand.getToken(), status);
            // The callback runs on PushExecutor, so it may finish after handle returns and after
            // the result was reported.
            PushExecutor.execute(new SingleCallbackTask(this, status, singleAliases, singleTags, token));
        }
    }

    public TagSyncHandler(PushCommand pushCommand) {
        super(pushCommand);
    }
}
