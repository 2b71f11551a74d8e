package com.igexin.push.core;

import android.content.Context;
import android.os.HandlerThread;

import com.igexin.net.connection.SocketMessageHandler;
import com.igexin.push.control.PushController;
import com.igexin.push.db.DbHelper;

/** Holds what the push service runs on: the connection's handler thread, the sender and the SDK's database. */
public class MessageDispatcher {
    public static MessageDispatcher instance;
    public SocketMessageHandler handler;
    public PushController pushController;
    public PushController requestSender;
    public DbHelper dbHelper;
    public DbHelper dbExecutor;
    public int port;
    private static volatile boolean mainChannel;

    protected MessageDispatcher() {
    }

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public static class Singleton {
        public static MessageDispatcher get() {
            return getInstance();
        }
    }

    public static final class Holder extends Singleton {
        public static MessageDispatcher getInstance() {
            return MessageDispatcher.getInstance();
        }
    }

    public static final class InstanceHolder extends Singleton {
    }

    /** Starts the connection thread and opens the database; each is made once. */
    public synchronized void init(Context context) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread(MessageDispatcher.class.getSimpleName());
            thread.start();
            handler = new SocketMessageHandler(thread.getLooper());
        }
        if (pushController == null) {
            pushController = new PushController();
            requestSender = pushController;
        }
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
            dbExecutor = dbHelper;
        }
    }

    /** Asks the connection to connect: once the codec is set, the controller goes online. */
    public void startConnection() {
        PushConfig.connectionStarted = true;
        if (pushController != null) {
            pushController.tryReconnect();
        }
    }

    /** The controller's queued work after a dispatch: cached messages not yet taken are sent again. */
    public void process() {
        com.igexin.push.core.handler.PushCommandHandler.resendCachedMessages();
    }

    /** Forgets the reconnect back-off, so that the next try runs at once. */
    public void reset() {
        PushConfig.reconnectDelayMs = 0L;
        PushConfig.quickReconnectCount = 0;
    }

    public static void setMainChannel(boolean value) {
        mainChannel = value;
    }

    /** The client id that the app's links carry, or null before registration. */
    public static String getSessionSuffix() {
        return PushConfig.clientId;
    }
}
