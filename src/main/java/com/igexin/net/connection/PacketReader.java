/*
 * Runs on the TaskExecutor and decodes packets from a SocketInput with the ConnectionConfig in a
 * loop, passing each decoded packet to the executor's queue. The loop ends on cancel, interrupt,
 * finish or any throwable, and a failure is recorded in state and errorMessage. onFinish then
 * reports an error or a normal finish to the listener and drops it.
 */
package com.igexin.net.connection;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.engine.ConnectionConfig;
import com.igexin.base.core.engine.TaskExecutor;
import com.igexin.base.core.engine.socket.connection.listener.ReaderListener;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.base.core.task.data.ReceivedPacket;

/**
 * 从SOCKET读取数据包的任务。
 */
public final class PacketReader extends BaseTask {

    private static final String EMPTY_STRING = "";
    private byte[] buffer;
    /**
     * Passed to the base task as its type and returned by getType.
     */
    public static final int TYPE_HEARTBEAT = -2035;
    public ReaderListener listener;
    public ConnectionConfig config;
    public SocketInput input;


    public PacketReader(SocketInput input, ConnectionConfig config) {
        super(TYPE_HEARTBEAT, config);
        // Kept here because ConnectionManager.setConfig replaces it on a live reader, and decode
        // reads it on each pass.
        this.config = config;
        this.input = input;
    }

    /**
     * 设置读取监听器
     *
     * @param readerListener 读取监听器
     */
    private void setListener(ReaderListener readerListener) {
        listener = readerListener;
    }

    @Override
    public final void onFinish() {
        super.onFinish();

        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);

        if (listener != null) {
            // An ERROR state calls onError only when errorMessage has text, otherwise nothing is
            // reported; any other state reports onFinished.
            if (state == ConnectionState.ERROR) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    listener.onError(new Exception(errorMessage));
                }
            } else {
                listener.onFinished();
            }
        }

        if(buffer != null){
            buffer = null;
        }

        // Dropping the listener keeps a later onFinish from reporting again.
        listener = null;
    }


    @Override
    public final void execute() {
        super.execute();
        Thread currentThread = Thread.currentThread();

        DebugLog.log(StringDecoder._se_v1("").intern() + currentThread + StringDecoder._se_v1("").intern());

        // running and finished are checked only between decode calls, so cancel takes effect after
        // the current decode returns or throws.
        while (running && !currentThread.isInterrupted() && !finished) {
            try {
                ReceivedPacket packet = config.decode(null, input);
                if (packet == null) {
                    DebugLog.log(StringDecoder._se_v1("").intern());
                } else {
                    // 交给执行器处理读取到的数据包。
                    TaskExecutor.getInstance().enqueue(packet);
                    // processQueue runs on this reader thread right after the packet is enqueued.
                    TaskExecutor.getInstance().processQueue();
                }

                state = ConnectionState.NORMAL;
            } catch (Throwable throwable) {
                // Any throwable stops the loop; a cancelled reader keeps its CANCELLED state and
                // records no error.
                running = false;
                if (state == ConnectionState.CANCELLED) {
                    continue;
                }

                state = ConnectionState.ERROR;

                String message = throwable.getMessage();
                // One specific exception message is replaced by a fixed error text; every other
                // throwable is recorded as its toString().
                if (message != null && message.equals(StringDecoder._se_v1("").intern())) {
                    errorMessage = StringDecoder._se_v1("").intern();
                } else {
                    errorMessage = throwable.toString();
                }
            }
        }

        // Set after the loop ends, so ConnectionManager.isAllClosed sees the reader as done.
        finished = true;

        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    @Override
    public final int getType() {
        return TYPE_HEARTBEAT;
    }

    @Override
    public final void cancel() {
        // Clearing running ends the loop at its next check, and CANCELLED keeps a throwable raised
        // after this from being recorded as an error.
        running = false;
        this.state = ConnectionState.CANCELLED;
    }

}
