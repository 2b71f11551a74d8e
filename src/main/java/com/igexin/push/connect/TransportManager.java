/*
 * Singleton that picks which of two address-list managers, Wi-Fi or mobile, serves the current
 * network and coordinates them. selectHandler chooses the manager from PushCheck.isWifiActive.
 * When the network type differs from the last one seen, it resets the other manager's entries
 * before storing the new type in the static mode field. start schedules the HeartbeatTask, whose
 * runs call refresh on the selected manager. resetAll either tears everything down or re-enables
 * both managers, depending on whether SDKUrlConfig reports multiple addresses.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.lib.core.util.TaskExecutor;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.check.PushCheck;

import java.util.List;

public class TransportManager {
    private static final String TAG = new StringBuilder(StringDecoder._se_v1("").intern())
            .append(TransportManager.class.getName())
            .toString();

    private static int mode;

    private static TransportManager instance;

    /**
     * The first mode comes from the network at first use, so the first selectHandler call resets
     * nothing unless the network has changed since then.
     */
    private TransportManager() {
        if (PushCheck.isWifiActive()) {
            mode = XfrSettings.ChannelType.WIFI;
        } else {
            mode = XfrSettings.ChannelType.MOBILE;
        }
    }

    public static synchronized TransportManager getInstance() {
        if (instance == null) {
            instance = new TransportManager();
        }
        return instance;
    }

    /**
     * Without multiple addresses no heartbeat is scheduled and refresh returns at once, so
     * periodic probing never starts.
     */
    public static void start() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            StringBuilder log = new StringBuilder(TAG);
            log.append(StringDecoder._se_v1("").intern());
            DebugLog.log(log.toString());
            return;
        }
        // start heartbeat task
        TaskExecutor.getInstance()
                .submit(HeartbeatTask.getInstance(),
                   false,
                   true);
    }

    public final void refresh() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            return;
        }
        // Any Throwable from selection or refresh is logged and swallowed, so a heartbeat run
        // never fails because of it.
        try {
            XfrListManager manager = selectHandler();
            manager.refresh();
        } catch (Throwable e) {
            StringBuilder log = new StringBuilder(TAG);
            log.append(StringDecoder._se_v1("").intern());
            log.append(e.toString());
            DebugLog.log(log.toString());
        }
    }

    /**
     * Goes through selectHandler, so this call can also trigger the network-switch reset.
     */
    public final XfrStore getStore() {
        return selectHandler().state;
    }

    /**
     * With a single address, this shuts down the shared probe pool, stops the heartbeat, empties
     * and disables both managers and clears the shared cache. With multiple addresses, it clears
     * the cache, enables both managers and starts the selected manager's tasks.
     */
    public final void resetAll() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            if (SDKUrlConfig.getXfrAddress().length == 1) {
                try {
                    if (ConnectionProbe.probePool != null) {
                        ConnectionProbe.probePool.shutdownNow();
                        ConnectionProbe.probePool = null;
                    }
                } catch (Throwable ignored) {
                }
            }

            HeartbeatTask generator = HeartbeatTask.getInstance();
            generator.stop();
            try {
                MobileXfrListManager.getInstance().state.setAddresses((List) null);
                WifiXfrListManager.getInstance().state.setAddresses((List) null);
                WifiXfrListManager.getInstance().disable();
                MobileXfrListManager.getInstance().disable();
                WifiXfrListManager.getInstance();
                XfrListManager.clearCache();
            } catch (Throwable e) {
                StringBuilder log = new StringBuilder(TAG);
                log.append(StringDecoder._se_v1("").intern());
                log.append(e.toString());
                DebugLog.log(log.toString());
            }
        } else {
            try {
                WifiXfrListManager.getInstance();
                XfrListManager.clearCache();
                WifiXfrListManager.getInstance().enable();
                MobileXfrListManager.getInstance().enable();
                XfrListManager manager = selectHandler();
                if (manager != null) {
                    manager.startTasks();
                }
            } catch (Throwable e) {
                StringBuilder log = new StringBuilder(TAG);
                log.append(StringDecoder._se_v1("").intern());
                log.append(e.toString());
                DebugLog.log(log.toString());
            }
        }
    }

    /**
     * Synchronized so that mode changes happen one caller at a time. Example: mode is WIFI and
     * Wi-Fi goes off, so the mobile manager is chosen; its type MOBILE differs, so the Wi-Fi
     * manager's entries are reset and mode becomes MOBILE.
     */
    public final synchronized XfrListManager selectHandler() {
        XfrListManager other;
        XfrListManager manager;

        if (PushCheck.isWifiActive()) {
            manager = WifiXfrListManager.getInstance();
        } else {
            manager = MobileXfrListManager.getInstance();
        }

        int finalMode = manager.getChannelType();
        // The type is taken from the chosen manager's getChannelType; a type other than WIFI or
        // MOBILE still updates mode but resets neither manager.
        if (finalMode != mode) {
            if (finalMode == XfrSettings.ChannelType.WIFI) {
                other = MobileXfrListManager.getInstance();
                other.resetEntries();
            } else if (finalMode == XfrSettings.ChannelType.MOBILE) {
                other = WifiXfrListManager.getInstance();
                other.resetEntries();
            }
        }

        mode = finalMode;

        return manager;
    }
}
