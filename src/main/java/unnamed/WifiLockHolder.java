/*
 * Holds a Wi-Fi lock only while it is both requested and enabled. Each setter records its state
 * and calls updateLock, which acquires or releases the lock. The lock is created the first time it
 * is requested, in high-performance mode and not reference-counted, so repeated acquire or release
 * calls do not stack.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import apkmanager.stringen.v1.StringDecoder;

/**
 * A wrapper around {@link WifiManager.WifiLock} which encapsulates the setting of two independent states.
 */
public final class WifiLockHolder {

    public final WifiManager wifiManager;

    public boolean wifiLockRequested;
    public boolean wifiEnabled;
    public WifiManager.WifiLock wifiLock;

    public WifiLockHolder(Context context) {
        // Stays null when the service lookup returns null. setLockRequested then logs a warning
        // and returns without recording the request.
        wifiManager = (WifiManager)
            context
                .getApplicationContext()
                .getSystemService(StringDecoder._se_v1("").intern());
    }

    public void setLockRequested(boolean wifiLockRequested) {
        if (wifiLockRequested && wifiLock == null) {
            WifiManager localWifiManager = wifiManager;
            if (localWifiManager != null) {
                wifiLock =
                    localWifiManager.createWifiLock(
                        WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                        StringDecoder._se_v1("").intern()
                    );
                wifiLock.setReferenceCounted(false);
            } else {
                PlayerLog.warn(StringDecoder._se_v1("").intern(), StringDecoder
                    ._se_v1("")
                    .intern());
                return;
            }
        }
        this.wifiLockRequested = wifiLockRequested;
        updateLock();
    }

    public void setEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
        updateLock();
    }

    // The lock is held only while both states are set.
    public final void updateLock() {
        // Until a request has created the lock, changes to the enabled state are stored but have
        // no effect.
        if (wifiLock == null) {
            return;
        }
        if (wifiLockRequested && wifiEnabled) {
            wifiLock.acquire();
        } else {
            wifiLock.release();
        }
    }
}
