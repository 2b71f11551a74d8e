/*
 * Drives the push connection's lifecycle: it logs in over a connected socket, sends packets, and
 * moves the online flag between states. Changes of online state, network state and push state all
 * end in resetConnection, which can zero the back-off delay kept in PushConfig.elapsed and then
 * posts a close signal. Going online also posts a resume. Much of the behaviour reads and writes
 * shared flags in PushConfig (loggedIn, elapsed, networkOnline, initialized, ready), so the order
 * in which those flags change matters. Sending is gated by the login state, and nothing is
 * dispatched while the controller is offline.
 */
package com.igexin.push.control;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.runtime.task.TaskExecutor;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.foundation.core.log.user.LogManager;
import com.igexin.base.runtime.queue.ScheduledTask;
import com.igexin.scheduler.TaskQueue;
import com.igexin.net.connection.ConnectionManager;
import com.igexin.net.connection.MessageType;
import com.igexin.net.connection.Packet;
import com.igexin.push.protocol.PacketCallback;
import com.igexin.push.protocol.task.PushAck;
import com.igexin.push.protocol.task.PushNotice;
import com.igexin.push.protocol.retry.RetryState;
import com.igexin.push.protocol.ConnectPolicy;
import com.igexin.push.config.PushSettings;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.TransportManager;
import com.igexin.push.connect.TransportStore;
import com.igexin.push.core.EventDispatcher;
import com.igexin.push.core.MessageDispatcher;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.SessionManager;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.core.PushConfig;
import com.igexin.push.check.ConfigChecker;
import com.igexin.push.check.PushCheck;
import com.igexin.push.message.BasePacket;
import com.igexin.push.message.BatchPacket;
import com.igexin.push.message.ClientInfoPacket;
import com.igexin.push.message.HandshakePacket;
import com.igexin.push.task.timer.NetworkCheckTask;

public class PushController {
    /**
     * Prefixed to every trace line written by this class.
     */
    public static String logPrefix = "";
    private static final String LOGIN_TID = "login";
    /**
     * Changed only through updateOnline, which acts only when the value actually changes.
     */
    public boolean online;

    /**
     * 定向发消息，不重传
     * @param tid 定向消息tid
     * @param basePacket 消息包
     * @return 返回原因
     */

    private int send(String tid, BasePacket basePacket) {
        return sendWithRetry(tid, basePacket, false);
    }

    /**
     * The socket is connected: the client logs in with its info (the server's start message answers it)
     * and the handshake (its status message).
     */
    public final void login() {
        // Both packets go out under the same tid without retry. Before login completes, the gate
        // in sendWithRetry lets ClientInfoPacket and HandshakePacket through.
        send(LOGIN_TID, new ClientInfoPacket(PushConfig.clientId, PushConfig.appId, PushConfig.deviceToken, PushConfig.appSecret));
        HandshakePacket handshake = new HandshakePacket();
        // A null appId becomes an empty session name, so the handshake never carries null.
        handshake.sessionName = PushConfig.appId == null ? "" : PushConfig.appId;
        send(LOGIN_TID, handshake);
    }

    /**
     * Only the notice and ack types start work. Any other type is ignored. Each accepted type
     * submits a fresh task and then starts the executor.
     */
    public static void startByType(int packetType) {
        if (packetType == MessageType.NOTICE) {
            TaskExecutor.getInstance().submit(new PushNotice());
            TaskExecutor.getInstance().start();
        } else if (packetType == MessageType.ACK) {
            TaskExecutor.getInstance().submit(new PushAck());
            TaskExecutor.getInstance().start();
        }
    }

    /** The connection handler's dispatch: starts the controller by the event type. */
    public static void handle(int packetType) {
        startByType(packetType);
    }

    /** Closes the connection without resetting the back-off. */
    public static void closeConnection() {
        resetConnection(false);
    }

    /** Whether the dispatcher's controller is online. */
    public static boolean isActive() {
        PushController controller = MessageDispatcher.Singleton.get().pushController;
        return controller != null && controller.online;
    }

    /** Sends a packet to the server (the command handler's form of {@link #sendWithRetry}). */
    public final int send(String tid, BasePacket basePacket, boolean needRetry) {
        return sendWithRetry(tid, basePacket, needRetry);
    }

    /** Push was switched off: the controller goes offline. */
    public final void stop() {
        disconnect();
    }

    public static void enqueue(final BasePacket basePacket) {
        // A null packet is dropped before it reaches the command handler.
        if (basePacket == null) {
            return;
        }
        PushCommandHandler.getInstance().onCommand(basePacket);
    }

    public static void resetConnection(boolean flag) {
        DebugLog.trace(logPrefix
                + StringDecoder.decode("").intern() + flag);
        // With true, the back-off delay is cleared so the next scheduling starts from zero. With
        // false, it is kept.
        if (flag) {
            PushConfig.elapsed = 0L;
        }
        ConnectionManager.getInstance().postCloseSignal();
    }

    private void updateOnline(final boolean online) {
        long lastElapsed = PushConfig.elapsed;
        DebugLog.trace(logPrefix
                + StringDecoder.decode("").intern() + online
                + StringDecoder.decode("").intern() + this.online + StringDecoder.decode("").intern() + PushConfig.elapsed);

        // A real change of state either reconnects or closes with the back-off cleared.
        if (this.online != online) {
            this.online = online;

            if (online) {
                DebugLog.trace(logPrefix
                        + StringDecoder.decode("").intern());
                // reconnect also clears the back-off and closes before posting the resume. It
                // returns here so that the heartbeat branch below is not reached.
                reconnect();
                return;
            }
            DebugLog.trace(logPrefix
                    + StringDecoder.decode("").intern());
            resetConnection(true);
        } else if (this.online && !PushConfig.loggedIn && PushConfig.elapsed > 1500L) {
            DebugLog.trace(logPrefix
                    + StringDecoder.decode("").intern());
            PushConfig.elapsed = 0L;
            scheduleHeartbeat();
        }
    }

    public static void scheduleHeartbeat() {
        // The delay is stored in PushConfig.elapsed as well as used, so updateOnline can later
        // compare it against 1500.
        PushConfig.elapsed = ConnectPolicy.Scheduler.getInstance().interval.nextDelay();

        NetworkCheckTask.getInstance().scheduleAfter(PushConfig.elapsed);
    }

    public static boolean needsInit() {
        // True when either flag is unset. For example, initialized=true with ready=false still
        // needs init.
        return !PushConfig.initialized || !PushConfig.ready;
    }

    public static void onNetworkChanged() {
        EventDispatcher.getInstance().dispatch(EventDispatcher.EventType.STARTED);
        boolean networkAvailable = PushCheck.isNetworkConnected();
        boolean wasNetworkOnline = PushConfig.networkOnline;
        DebugLog.trace(logPrefix
                + StringDecoder.decode("").intern() + networkAvailable + StringDecoder.decode("").intern()
                + PushConfig.networkOnline);
        // The connect scheduler is refreshed on every network event, before deciding whether to
        // close or reconnect.
        ConnectPolicy.Scheduler.getInstance().refresh();
        // Lost network closes the connection but keeps the back-off. Network regained after being
        // recorded offline triggers a full reconnect. Network that stays available does neither.
        if (!networkAvailable) {
            DebugLog.trace(logPrefix
                    + StringDecoder.decode("").intern());
            resetConnection(false);
        } else if (!PushConfig.networkOnline) {
            DebugLog.trace(logPrefix
                    + StringDecoder.decode("").intern());
            reconnect();
        }
        if (networkAvailable) {
            TransportManager.getInstance().refresh();
        }
        // The new state is recorded last, so the check above compared against the previous event's
        // state.
        PushConfig.networkOnline = networkAvailable;
    }

    private boolean isOnline() {
        return online;
    }

    private static void reconnect() {
        DebugLog.trace(logPrefix
                + StringDecoder.decode("").intern());
        resetConnection(true);
        ConnectionManager.getInstance().postResume();
    }

    private static void shutdown() {
        // The store is cleared before STOPPED is dispatched, and stopped after it.
        TransportManager.getInstance().getStore().clear();
        TransportStore store = TransportManager.getInstance().getStore();
        EventDispatcher.getInstance().dispatch(EventDispatcher.EventType.STOPPED);
        store.stop();

        if (needsInit()) {
            DebugLog.trace(logPrefix
                    + StringDecoder.decode("").intern());
        } else {
            DebugLog.trace(logPrefix
                    + StringDecoder.decode("").intern());
        }

        // Queued Packet tasks are cancelled only if the executor has a queue.
        TaskQueue<ScheduledTask> queue = TaskExecutor.getInstance().queue;
        if (queue != null) {
            queue.cancelByType(Packet.class);
        }

        resetConnection(false);
    }

    private static void checkConnection() {
        // The retry counter is reset before any of the checks below.
        RetryState.count = -1;
        if (PushConfig.disabled) {
            DebugLog.trace(logPrefix
                    + StringDecoder.decode("").intern());
            LogManager.getInstance().log(StringDecoder.decode("").intern());
        } else if (ConfigChecker.check()) {
            if (PushConfig.heartbeatEnabled) {
                scheduleHeartbeat();
            } else {
                DebugLog.trace(logPrefix
                        + StringDecoder.decode("").intern());
            }
        } else {
            DebugLog.trace(logPrefix
                    + StringDecoder.decode("").intern());
        }
    }

    public final int sendWithRetry(String tid, BasePacket basePacket, boolean needRetry) {
        // Return codes: -1 null tid or packet, -3 blocked before login, -2 dispatch returned null,
        // 0 otherwise (including when offline, where nothing is dispatched).
        if (tid == null || basePacket == null) {
            return -1;
        }
        if (!PushConfig.loggedIn) {
            // 未就绪时只允许发送这几类包
            if (!(basePacket instanceof HandshakePacket) && !(basePacket instanceof BatchPacket) && !(basePacket instanceof ClientInfoPacket)) {
                DebugLog.trace(new StringBuilder(StringDecoder.decode("").intern()).append(basePacket.getClass().getName()).toString());
                return -3;
            }
        }
        if (online) {
            if (needRetry) {
                int retryTimes = PushSettings.retryTimes;
                // A non-positive setting falls back to 10. For example, retryTimes=0 gives 10
                // attempts, and retryTimes=3 gives 3.
                int progressRetryTimes = retryTimes > 0 ? retryTimes : 10;
                if (TaskExecutor.getInstance().dispatch(SDKUrlConfig.getConnectAddress(), PushCore.MessageDispatcher.getInstance().port, basePacket, progressRetryTimes, new PacketCallback()) == null){
                    return -2;
                }
            } else if (TaskExecutor.getInstance().dispatch(SDKUrlConfig.getConnectAddress(), PushCore.MessageDispatcher.getInstance().port, basePacket) == null) {
                return -2;
            }
        }
        return 0;
    }

    public final void tryReconnect() {
        boolean initialized = PushConfig.initialized;
        boolean ready = PushConfig.ready;
        boolean inQuietHours = PushCheck.isInQuietHours(System.currentTimeMillis());
        boolean expired = PushCheck.isExpired();
        // All four conditions must hold before the controller goes online. Being in quiet hours
        // alone keeps it offline.
        if (initialized && ready && !inQuietHours && expired) {
            updateOnline(true);
        }
    }

    public final void disconnect() {
        // Going offline first closes the connection with the back-off cleared.
        updateOnline(false);
        // The session manager is notified only when a login was active, so repeated disconnects do
        // not call onStop twice.
        if (PushConfig.loggedIn) {
            PushConfig.loggedIn = false;
            SessionManager.getInstance().onStop();
        }
        DebugLog.trace(logPrefix + StringDecoder.decode("").intern());
        TransportManager.getInstance().getStore().stop();
    }
}
