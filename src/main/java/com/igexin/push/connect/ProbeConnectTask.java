/*
 * Callable, run on ConnectionProbe's pool, that times a TCP connect to the probe's endpoint. It
 * parses the record's host name with AddressParser and connects to element 1 of the result on the
 * record's port, with a 2500 ms timeout. On success it writes the address, duration and finish
 * time into the record via update and reports CONNECTED to the listener. On any exception it
 * clears the record and reports FAILED. Callbacks happen under the XfrCallback.class lock and only
 * while a listener is set, and the socket is closed in the finally block.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.lib.core.util.AddressParser;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

final class ProbeConnectTask implements Callable {
    public final ConnectionProbe probe;

    public ProbeConnectTask(ConnectionProbe probe) {
        this.probe = probe;
    }

    /**
     * Returns null only when the thread is interrupted between the two interrupt checks. Otherwise
     * it returns the probe's record: after success, after failure, or unchanged when interrupted
     * before any work.
     */
    private AddressRecord runProbe() {
        Thread.currentThread().hashCode();
        ConnectionProbe.probePool.getActiveCount();
        if (!Thread.currentThread().isInterrupted()) {
            Socket socket = null;
            try {
                if (!Thread.currentThread().isInterrupted()) {
                    // waits while another thread holds the listener lock
                    synchronized (XfrCallback.class) {
                    }
                    long startTime = System.currentTimeMillis();
                    String hostName = probe.record.getHostName();

                    String[] address = AddressParser.parse(hostName);
                    socket = new Socket();
                    // The timeout bounds only the connect; an unreachable host ends in
                    // SocketTimeoutException, which the catch below handles as a failure.
                    socket.connect(new InetSocketAddress(address[1], probe.record.port), 2500);

                    long endTime = System.currentTimeMillis();
                    // The duration also covers parsing and socket creation. For example, a start
                    // of 1000 and an end of 1180 give a latency of 180 ms, and endTime becomes the
                    // record's timestamp, starting its validity period.
                    long duration = endTime - startTime;
                    // The stored ip string is the connected host address joined with the port and
                    // constant strings; update also zeroes both counters, so the record is valid
                    // again for resolve.
                    probe.record.update(new StringBuilder(StringDecoder._se_v1("").intern())
                                    .append(socket.getInetAddress().getHostAddress())
                                    .append(StringDecoder._se_v1("").intern())
                                    .append(probe.record.port)
                                    .toString(),
                            duration,
                            endTime);
                    probe.describe();

                    StringBuilder log = new StringBuilder(StringDecoder._se_v1("").intern());
                    log.append(probe.describe());
                    log.append(StringDecoder._se_v1("").intern());
                    log.append(probe.record.getLatency());
                    DebugLog.log(log.toString());

                    synchronized (XfrCallback.class) {
                        // Success is reported only if the listener is still set and the probe was
                        // not cancelled meanwhile; failure is reported without the interrupt
                        // check.
                        if (probe.listener != null && !Thread.currentThread().isInterrupted()) {
                            probe.listener.onResult(XfrSettings.ProbeResult.CONNECTED, probe.record);
                        }
                    }
                } else {
                    Thread.currentThread().getName();
                    return null;
                }
            } catch (Exception e) {
                probe.describe();
                StringBuilder log = new StringBuilder(StringDecoder._se_v1("").intern());
                log.append(probe.describe());
                log.append(StringDecoder._se_v1("").intern());
                log.append(e.toString());
                DebugLog.log(log.toString());
                synchronized (XfrCallback.class) {
                    if (probe.listener != null) {
                        // clear resets ip, latency and timestamp before FAILED is reported, so the
                        // listener sees an unmeasured record; without a listener the record is
                        // left as it was.
                        probe.record.clear();
                        probe.listener.onResult(XfrSettings.ProbeResult.FAILED, probe.record);
                    }
                }
            } finally {
                if (socket != null && !socket.isClosed()) {
                    try {
                        socket.close();
                    } catch (Exception ignored) {
                    }
                }
                Thread.currentThread().hashCode();
                ConnectionProbe.probePool.getActiveCount();
            }
        }
        return probe.record;
    }

    @Override
    public final Object call() {
        return runProbe();
    }
}
