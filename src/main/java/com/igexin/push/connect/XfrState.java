package com.igexin.push.connect;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.config.SDKUrlConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The candidates of one address list, fastest first, and what happened with the current one: a
 * connection that drops before it logs in moves on to the next candidate.
 */
public class XfrState implements XfrStore {
    public static String LOG_PREFIX = "XfrState ";
    public int retryCount;
    public int cursor;
    public long lastSuccessTime;
    public long lastFailureTime;
    public Status status = Status.NORMAL;
    public final AtomicBoolean pending = new AtomicBoolean(false);
    public final Object lock = new Object();
    public List<AddressRecord> candidates = new ArrayList<>();
    public final Comparator<AddressRecord> comparator = new Comparator<AddressRecord>() {
        @Override
        public int compare(AddressRecord a, AddressRecord b) {
            return Long.compare(a.getLatency(), b.getLatency());
        }
    };
    private boolean opened;

    public enum Status {
        NORMAL(0), PENDING(1), RECOVERED(2);

        public final int code;

        Status(int code) {
            this.code = code;
        }

        public static Status fromCode(int code) {
            for (Status status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return NORMAL;
        }
    }

    public void setCandidates(List<AddressRecord> records) {
        synchronized (lock) {
            candidates = new ArrayList<>(records);
            cursor = 0;
        }
    }

    public void setAddresses(List<AddressRecord> records) {
        setCandidates(records != null ? records : new ArrayList<AddressRecord>());
    }

    public void setStatus(Status status) {
        this.status = status;
        pending.set(status == Status.PENDING);
    }

    @Override
    public void reset() {
        synchronized (lock) {
            opened = false;
            if (!candidates.isEmpty()) {
                AddressRecord record = candidates.get(cursor % candidates.size());
                SDKUrlConfig.setConnectAddress(record.getHostName());
                DebugLog.log(LOG_PREFIX + record.getHostName());
            }
        }
    }

    @Override
    public void open() {
        opened = true;
    }

    @Override
    public void connect() {
        synchronized (lock) {
            retryCount = 0;
            lastSuccessTime = System.currentTimeMillis();
        }
    }

    /** The connection ended: one that never opened counts against the address, and the next is tried. */
    @Override
    public void stop() {
        synchronized (lock) {
            if (!opened) {
                retryCount++;
                lastFailureTime = System.currentTimeMillis();
                if (!candidates.isEmpty()) {
                    cursor = (cursor + 1) % candidates.size();
                }
            }
            opened = false;
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            retryCount = 0;
            cursor = 0;
        }
    }
}
