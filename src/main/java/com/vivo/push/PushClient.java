package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.vivo.push.a.CommandSender;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.BaseCommand;
import com.vivo.push.handler.HandlerFactory;
import com.vivo.push.model.PushClientState;
import com.vivo.push.sdk.DefaultPushMessageCallback;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.tags.TagStore;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.SettingsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The push client: the app inits it with its context; it runs the commands that reach the app's
 * receiver or service, gates and forwards the app's requests, and sends commands to the push service.
 */
public final class PushClient {
    private static final String TAG = "PushClient";
    private static final String KEY_ALIAS = "alias";
    private static final PushClient INSTANCE = new PushClient();

    /** Told the result code of a request, once. */
    public interface ActionListener {
        void onStateChanged(int state);
    }

    private Context context;
    private PushMessageCallback callback = new DefaultPushMessageCallback();
    private boolean signatureCheck = true;
    private int nextToken;
    private final Map<String, ActionListener> listeners = new HashMap<>();

    private PushClient() {
    }

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Logger.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug());
    }

    public Context getContext() {
        return this.context;
    }

    public PushMessageCallback getCallback() {
        return this.callback;
    }

    public void setCallback(PushMessageCallback callback) {
        this.callback = callback;
    }

    /** Turns the check of the server's signature on incoming messages (on from the start) on or off. */
    public void setSignatureCheck(boolean signatureCheck) {
        this.signatureCheck = signatureCheck;
    }

    public boolean needsSignatureCheck() {
        return this.signatureCheck;
    }

    public boolean shouldVerifySignature() {
        return this.signatureCheck;
    }

    public boolean isSignatureCheckEnabled() {
        return this.signatureCheck;
    }

    /** Runs the command an Intent from the push service (or a notification click) carries. */
    public void handleIntent(Intent intent) {
        PushCommand command = CommandFactory.fromIntent(intent);
        if (command == null) {
            Logger.warn(TAG, "no command in " + intent);
            return;
        }
        execute(command);
    }

    /** Runs a command through its handler, on the SDK's executor. */
    public void execute(PushCommand command) {
        BaseCommandHandler handler = HandlerFactory.create(command);
        if (handler == null) {
            Logger.warn(TAG, "no handler for " + command.getCommandType());
            return;
        }
        handler.context = this.context;
        PushExecutor.execute(handler);
    }

    /** Gates and forwards one of the app's requests; the listener gets its result code. */
    public synchronized void request(BaseCommand command, ActionListener listener) {
        String token = String.valueOf(++this.nextToken);
        command.setToken(token);
        if (listener != null) {
            this.listeners.put(token, listener);
        }
        execute(command);
    }

    /** Sends a command to the push service package. */
    public void sendCommand(PushCommand command) {
        PushClientState state = AppUtils.getClientState(this.context);
        if (state == null) {
            Logger.warn(TAG, "no push service for " + command);
            return;
        }
        CommandSender.sendToPushService(this.context, command, state.getPackageName());
    }

    /** Completes the pending request of the token with its result code. */
    public void reportResult(String token, int code) {
        ActionListener listener;
        synchronized (this) {
            listener = this.listeners.remove(token);
        }
        Logger.debug(TAG, "result " + code + " for " + token);
        if (listener != null) {
            listener.onStateChanged(code);
        }
    }

    public void updateStatus(String token, int code) {
        reportResult(token, code);
    }

    public void onDebugEnabled() {
        Logger.debug(TAG, this.context.getPackageName() + " push enabled: " + isPushEnabled()
                + ", alias: " + getAlias() + ", topics: " + TagStore.getInstance().getTags());
    }

    public boolean isPushEnabled() {
        return ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
    }

    public void storeAliases(List<String> aliases) {
        storeAlias(aliases.get(0));
    }

    public void storeAlias(String alias) {
        SettingsManager.getInstance(this.context).putString(KEY_ALIAS, alias);
    }

    public String getAlias() {
        return SettingsManager.getInstance(this.context).getString(KEY_ALIAS);
    }

    public void addTopics(List<String> topics) {
        TagStore.getInstance().addTags(topics);
    }

    public void removeTopics(List<String> topics) {
        TagStore.getInstance().removeTags(topics);
    }

    /** The version code of the push service app, or -1 when there is none. */
    public long getServiceVersion() {
        PushClientState state = AppUtils.getClientState(this.context);
        if (state == null) {
            return -1;
        }
        try {
            PackageInfo info = this.context.getPackageManager().getPackageInfo(state.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (Exception e) {
            return -1;
        }
    }
}
