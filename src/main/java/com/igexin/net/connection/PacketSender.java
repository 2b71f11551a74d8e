/*
 * Runs as a background task that takes packets from ConnectionManager's incomingQueue and writes
 * each packet's serialized data to the socket stream. execute loops under the manager's lock: it
 * waits on the condition while the queue is empty, polls a packet, tells the listener, then
 * serializes, writes and flushes the data. Any throwable ends the loop and records ERROR, unless
 * cancel has already set CANCELLED. cancel clears running and signals the condition so a waiting
 * execute wakes and exits. onFinish then reports error or completion to the listener.
 */
package com.igexin.net.connection;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.foundation.core.net.ConnectionConfig;
import com.igexin.foundation.core.net.socket.connection.listener.PacketListener;

public final class PacketSender extends BaseTask {
    private static final String EMPTY = "";

    public static final int TYPE_ID = -2036;

    public SocketOutput output;

    public PacketListener listener;

    public ConnectionConfig config;

    public PacketSender(SocketOutput socketOutput, ConnectionConfig connectionConfig) {
        super(TYPE_ID, connectionConfig);
        this.config = connectionConfig;
        this.output = socketOutput;
    }

    private void setListener(PacketListener packetListener) {
        this.listener = packetListener;
    }

    @Override // com.igexin.net.connection.BaseTask
    public final void onFinish() {
        super.onFinish();
        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
        PacketListener packetListener = this.listener;
        if (packetListener != null) {
            // An ERROR with an empty message produces no callback at all, though the listener is
            // still cleared below.
            if (this.state == ConnectionState.ERROR) {
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    this.listener.onError(new Exception(this.errorMessage));
                }
            } else {
                packetListener.onComplete();
            }
        }
        // Clearing the listener means it gets at most one final callback and is not kept
        // referenced.
        this.listener = null;
    }

    @Override // com.igexin.net.connection.BaseTask
    public final void execute() {
        super.execute();
        Thread currentThread = Thread.currentThread();
        String prefix = StringDecoder._se_v1("").intern();
        DebugLog.log(prefix + currentThread + StringDecoder._se_v1("").intern());
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        // Waits for queued packets and writes them to the socket until stopped
        while (this.running && !currentThread.isInterrupted() && !this.finished) {
            try {
                connectionManager.lock.lock();
                // await releases the lock while waiting and takes it back when signalled, for
                // example by cancel's signalAll.
                if (connectionManager.incomingQueue.isEmpty() && this.running) {
                    connectionManager.condition.await();
                }
                Packet packet = connectionManager.incomingQueue.poll();
                // poll can return null after a wake with nothing queued, such as cancel's signal;
                // then nothing is sent and the loop checks its conditions again.
                if (packet != null && this.running && this.output != null && this.running) {
                    this.state = ConnectionState.RUNNING;
                    PacketListener packetListener = this.listener;
                    if (packetListener != null && this.running) {
                        // The listener sees each packet before its bytes are written.
                        packetListener.onPacket(packet);
                    }
                    Object data = packet.data;
                    if (data != null) {
                        SocketOutput socketOutput = this.output;
                        // The cast assumes serialize returns a byte[]; anything else throws
                        // ClassCastException, which the catch below turns into ERROR.
                        byte[] bytes = (byte[]) this.config.serialize(null, data);
                        socketOutput.stream.write(bytes, 0, bytes.length);
                        // Flushing after each packet pushes its bytes out before the next packet
                        // is polled.
                        socketOutput.stream.flush();
                    }
                    if (packet.data != null) {
                        DebugLog.log(prefix + packet.data.getClass().getName() + StringDecoder._se_v1("").intern());
                    }
                }
            } catch (Throwable th) {
                this.running = false;
                if (this.state != ConnectionState.CANCELLED) {
                    this.state = ConnectionState.ERROR;
                    this.errorMessage = th.toString();
                }
            } finally {
                try {
                    // If lock() failed, unlock can throw here; ignoring that keeps the exception
                    // from escaping the loop.
                    connectionManager.lock.unlock();
                } catch (Exception ignored) {
                }
            }
        }
        // Set after the loop exits, so a later cancel does not signal a task that has already
        // stopped.
        this.finished = true;
        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    @Override // com.igexin.net.connection.BaseTask
    public final int getType() {
        return TYPE_ID;
    }

    @Override // com.igexin.net.connection.BaseTask
    public final void cancel() {
        this.running = false;
        // Set before signalling, so when execute's catch runs it sees CANCELLED and does not
        // overwrite it with ERROR.
        this.state = ConnectionState.CANCELLED;
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        try {
            if (!this.finished) {
                connectionManager.lock.lock();
                // signalAll must be called while holding the lock; it wakes execute from await so
                // that it sees running is false.
                connectionManager.condition.signalAll();
            }
        } catch (Exception ignored) {
        } finally {
            try {
                connectionManager.lock.unlock();
            } catch (Exception ignored) {
            }
        }
    }
}
