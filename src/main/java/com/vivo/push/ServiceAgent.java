package com.vivo.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.vivo.push.model.PushClientState;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The IPC agent to the push service: binds to the service of the push service package (for the
 * given action) and hands it envelopes as Messenger messages while the binding holds.
 */
public final class ServiceAgent implements ServiceConnection {
    private static final Map<String, ServiceAgent> AGENTS = new HashMap<>();
    private Messenger messenger;
    private boolean bound;

    private ServiceAgent(Context context, String action) {
        PushClientState state = AppUtils.getClientState(context);
        if (state == null || state.isDisabled()) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(state.getPackageName());
        try {
            this.bound = context.getApplicationContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.error("ServiceAgent", "bind failed", e);
        }
    }

    public static synchronized ServiceAgent get(Context context, String action) {
        ServiceAgent agent = AGENTS.get(action);
        if (agent == null || !agent.bound) {
            agent = new ServiceAgent(context, action);
            AGENTS.put(action, agent);
        }
        return agent;
    }

    /** Whether the push service is bound and takes envelopes. */
    public final synchronized boolean isConnected() {
        return this.messenger != null;
    }

    /** Sends an envelope to the push service; false when it can't be sent. */
    public final synchronized boolean send(Bundle bundle) {
        if (this.messenger == null) {
            return false;
        }
        Message message = Message.obtain();
        message.setData(bundle);
        try {
            this.messenger.send(message);
            return true;
        } catch (Exception e) {
            this.messenger = null;
            return false;
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        this.messenger = service == null ? null : new Messenger(service);
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        this.messenger = null;
    }
}
