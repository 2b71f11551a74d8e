package com.igexin.push.core;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.config.PushSettings;
import com.igexin.push.core.bean.CacheEntry;
import com.igexin.push.core.config.MessageCache;
import com.igexin.push.message.MessagePacket;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;

/** The app's commands that go to the server: alias bind/unbind, and the silent time it keeps locally. */
public final class ClientCommands {
    /** The commands' names and the fields only they carry; the other fields are the ones PushCommandHandler's commands hold. */
    public static final String COMMAND_BIND_ALIAS = "bind_alias";
    public static final String COMMAND_UNBIND_ALIAS = "unbind_alias";
    public static final String KEY_ALIAS = "alias";
    public static final String KEY_SELF = "is_self";

    private ClientCommands() {
    }

    /** Commands come from the app before the service may have set the SDK going: set it going first. */
    public static void ensureInitialized() {
        if (!PushConfig.initialized && PushConfig.context != null) {
            PushManager.getInstance().initialize(PushConfig.context);
        }
    }

    /** Sends a bind (or, with unbind, an unbind) of the alias to the server and keeps it until it is answered. */
    public static void updateAlias(String alias, String sn, boolean unbind, boolean self) {
        long now = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode("").intern(), unbind ? COMMAND_UNBIND_ALIAS : COMMAND_BIND_ALIAS);
            json.put(StringDecoder.decode("").intern(), String.valueOf(now));
            json.put(StringDecoder.decode("").intern(), PushConfig.clientId);
            json.put(StringDecoder.decode("").intern(), PushConfig.appId);
            json.put(KEY_ALIAS, alias);
            json.put(StringDecoder.decode("").intern(), sn);
            if (unbind) {
                json.put(KEY_SELF, self);
            }
        } catch (Exception ignored) {
        }
        String payload = json.toString();
        sendKept(payload, (byte) (unbind ? 8 : 7), now);
        DebugLog.log(StringDecoder.decode("").intern() + payload);
    }

    /** Keeps the payload (of the given cache type) until it is answered and sends it to the server; 0 when sent. */
    public static int sendKept(String payload, byte type, long now) {
        MessageCache.getInstance().add(new CacheEntry(now, payload, type, now));
        MessagePacket messagePacket = new MessagePacket();
        messagePacket.flags = 128;
        messagePacket.messageId = (int) now;
        messagePacket.address = StringDecoder.decode("").intern();
        messagePacket.payload = payload;
        messagePacket.tag = PushConfig.clientId;
        return MessageDispatcher.Singleton.get().pushController.send(
                StringDecoder.decode("").intern() + PushConfig.clientId, messagePacket, false);
    }

    /** No notifications from beginHour for duration hours (0 turns it off). */
    public static void setSilentTime(int beginHour, int duration) {
        PushSettings.quietStartHour = beginHour;
        PushSettings.quietDurationHours = duration;
    }
}
