/*
 * Keeps a single shared pool of 64 KiB byte arrays for reading streams. obtain hands out a pooled
 * array or allocates a new one, and recycle gives arrays back to the queue. Both methods lock on
 * the queue, so threads can share the instance.
 */
package com.huawei.updatesdk.net;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.base.log.core.impl.ErrorLogger;

import java.util.ArrayDeque;
import java.util.Queue;

public final class BufferPool {
	private static final BufferPool instance;
	private final Queue<byte[]> buffers;

    static
    {
        instance = new BufferPool();
    }

    private BufferPool()
    {
        buffers = new ArrayDeque<byte[]>(0);
    }

    public static BufferPool getInstance()
    {
        return instance;
    }

    // recycle buff; only 64 KiB buffers are kept, at most 32 of them
    public void recycle(byte buffer[])
    {
        // Any other length is ignored, so obtain only ever returns 65536-byte arrays. Pooled
        // arrays are not cleared and still hold their old contents.
        if (buffer.length == 65536)
        {
            synchronized (buffers) {
                if (buffers.size() < 32) {
                	if (!buffers.offer(buffer)) {
                		ErrorLogger.logError(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                	}
                }
            }
        }
    }

    public byte[] obtain()
    {
    	synchronized (buffers) {
    		// poll returns null on an empty queue, which leads to a fresh allocation instead.
    		byte buffer[] = buffers.poll();
        	if(buffer == null)
            {
                buffer = new byte[65536];
            }
            return buffer;
    	}
    }
}
