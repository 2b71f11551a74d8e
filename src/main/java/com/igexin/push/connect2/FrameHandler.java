/*
 * Builds and classifies connection tasks keyed by URI. create returns a Packet task only when the
 * target starts with a decoded prefix and PushConfig.networkConnected is true. matches reports
 * whether a task's URI begins with either of two decoded prefixes, and kindOf maps the first part
 * of the split URI to 3, 2 or 0. The network flag read here is the one ReconnectDelayProvider
 * refreshes.
 */
package com.igexin.push.connect2;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.framework.net.AddressParser;
import com.igexin.base.framework.net.ConnectionConfig;
import com.igexin.base.framework.net.Task;
import com.igexin.base.framework.net.transport.connection.Packet;
import com.igexin.scheduler.ScheduledTask;
import com.igexin.base.framework.scheduler.api.UpdateRecord;
import com.igexin.push.core.PushConfig;

public final class FrameHandler implements UpdateRecord {
    private static final byte typeOne = 1;
    private static final byte typeTwo = 2;
    private static final byte typeThree = 3;
    public Context context;

    public FrameHandler(Context context) {
        this.context = context;
    }

    private static Task createFrame(String target, ConnectionConfig config) {
        String prefix = StringDecoder.decode("").intern();
        // Returns null when the prefix does not match or the network flag is false, so no task is
        // built while offline.
        if (target.startsWith(prefix) && PushConfig.networkConnected) {
            return new Packet(target, config);
        }
        return null;
    }

    private static boolean hasKnownPrefix(Task task) {
        String p1 = StringDecoder.decode("").intern();
        String p2 = StringDecoder.decode("").intern();
        return task.uri.startsWith(p1) || task.uri.startsWith(p2);
    }

    /**
     * The first URI part is compared with two decoded names: the first name gives 3, the second
     * gives 2, and anything else gives 0.
     */
    private static byte frameKind(Task task) {
        String[] parts = AddressParser.split(task.uri);
        String first = StringDecoder.decode("").intern();
        String second = StringDecoder.decode("").intern();
        if (parts[0].equals(first)) {
            return 3;
        }
        if (parts[0].equals(second)) {
            return 2;
        }
        return 0;
    }

    /**
     * Casts the Object arguments, so a target that is not a String throws ClassCastException.
     */
    @Override
    public final ScheduledTask create(Object target, Object config) {
        return createFrame((String) target, (ConnectionConfig) config);
    }

    @Override
    public final boolean matches(ScheduledTask task) {
        return hasKnownPrefix((Task) task);
    }

    @Override
    public final byte kindOf(ScheduledTask task) {
        return frameKind((Task) task);
    }
}
