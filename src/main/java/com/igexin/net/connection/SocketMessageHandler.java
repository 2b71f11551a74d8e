/*
 * Handles connection-control messages on a Looper thread, choosing the action by using
 * message.what as an index into MessageType. Each branch reads or changes shared fields of the
 * ConnectionManager singleton: socket, connector, writer, reader and needReconnect. CONNECT starts
 * a SocketConnectTask only if none is pending and no open socket exists. CLOSE either closes the
 * open components or resets scheduling. CHECK_CLOSED arms reconnection, and DISPATCH drives the
 * message dispatcher. Any Throwable, including a bad message code, is swallowed.
 */
package com.igexin.net.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.base.common.task.TaskExecutor;
import com.igexin.push.control.PushController;
import com.igexin.push.core.MessageDispatcher;

import java.net.Socket;

public final class SocketMessageHandler extends Handler {

    public SocketMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // what must be a valid ordinal; a value equal to values().length throws
            // ArrayIndexOutOfBoundsException, which the catch below silently drops.
            switch (MessageType.values()[message.what]) {
                case CONNECT: {
                    ConnectionManager manager = ConnectionManager.getInstance();
                    boolean connected = (manager.socket == null || manager.socket.isClosed()) ? false : true;
                    // Prevents a second connection attempt while one is running or a socket is
                    // still open.
                    if (connected || manager.connector != null) {
                        DebugLog.logMessage(StringDecoder._se_v1("").intern() + connected + StringDecoder._se_v1("").intern() + manager.connector);
                        break;
                    } else {
                        DebugLog.logMessage(StringDecoder._se_v1("").intern());
                        // The task is stored before it runs, so a repeated CONNECT hits the guard
                        // above.
                        manager.connector = new SocketConnectTask(new ConnectionManager.ConnectCallback(manager));
                        TaskExecutor.getInstance().execute(manager.connector, true);
                        break;
                    }
                }
                case SOCKET_CONNECTED:
                    // obj must be a Socket; any other type throws ClassCastException and is
                    // dropped.
                    ConnectionManager.getInstance().onSocketConnected((Socket) message.obj);
                    break;
                case CHECK_CLOSED: {
                    ConnectionManager manager = ConnectionManager.getInstance();
                    // Acts only once: after needReconnect becomes true, later checks skip the
                    // reset until something clears the flag.
                    if (manager.isAllClosed() && !manager.needReconnect) {
                        manager.resetScheduled();
                        manager.needReconnect = true;
                    }
                    break;
                }
                case CLOSE: {
                    ConnectionManager manager = ConnectionManager.getInstance();
                    manager.clearTasks();
                    // Closes the components only if at least one exists and not all are closed;
                    // otherwise nothing is open, so scheduling is simply reset.
                    if ((manager.connector != null || manager.writer != null || manager.reader != null) && !manager.isAllClosed()) {
                        manager.closeAll();
                        break;
                    } else {
                        manager.resetScheduled();
                        break;
                    }
                }
                case DISPATCH:
                    // The returned instance is discarded.
                    ConnectionManager.getInstance();
                    MessageDispatcher.instance.process();
                    PushController.handle(MessageType.DEFAULT);
                    break;
                default:
                    break;
            }
        } catch (Throwable ignored) {
            // failures while handling a message are dropped
        }
    }
}
