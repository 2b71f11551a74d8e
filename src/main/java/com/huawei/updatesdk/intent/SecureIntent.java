/*
 * Wraps a possibly null Intent so callers can read its action and extras without null checks.
 * Every accessor first asks isValid and otherwise returns a fallback: the caller's default, an
 * empty string or null. The int, string, boolean and long readers catch any exception from the
 * Intent, log it through UpdateLog and return that fallback.
 */
package com.huawei.updatesdk.intent;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.H7520b0b0;

import com.huawei.updatesdk.logging.UpdateLog;

public final class SecureIntent {
    /**
     * Set only by the constructor; may be null, which every accessor handles through isValid.
     */
    private Intent intent;

    private SecureIntent(Intent intent) {
        this.intent = intent;
    }

    public static SecureIntent wrap(Intent intent) {
        return new SecureIntent(intent);
    }

    public int getIntExtra(String name, int defaultValue) {
        if (this.isValid()) {
            try {
                // If the read throws, the catch leaves the caller's default in place, so that
                // default is returned.
                defaultValue = this.intent.getIntExtra(name, defaultValue);
            } catch (Exception e) {
                UpdateLog.error(H7520b0b0._se_v1("")
                        .intern(),
                        H7520b0b0._se_v1("")
                        .intern());
            }
        }

        return defaultValue;
    }

    public String getAction() {
        String action = "";
        if (this.isValid()) {
            action = this.intent.getAction();
            // Intent.getAction returns null when no action was set; this becomes empty so callers
            // never receive null.
            if (action == null) {
                action = "";
            }
        }

        return action;
    }

    public String getStringExtra(String name) {
        String empty = "";
        String value = empty;
        if (this.isValid()) {
            try {
                // A missing key yields null from Intent, which is passed through; only a thrown
                // exception resets value to empty.
                value = this.intent.getStringExtra(name);
            } catch (Exception e) {
                UpdateLog.error(H7520b0b0._se_v1("")
                        .intern(),
                        H7520b0b0._se_v1("")
                        .intern());
                value = empty;
            }
        }

        return value;
    }

    public boolean getBooleanExtra(String name, boolean defaultValue) {
        if (this.isValid()) {
            try {
                defaultValue = this.intent.getBooleanExtra(name, defaultValue);
            } catch (Exception e) {
                UpdateLog.error(H7520b0b0._se_v1("")
                        .intern(),
                        H7520b0b0._se_v1("")
                        .intern());
            }
        }

        return defaultValue;
    }

    public long getLongExtra(String name, int defaultValue) {
        if (this.isValid()) {
            try {
                // The int default is widened to long, so a default of 5 comes back as 5L when the
                // key is absent or the read fails.
                return this.intent.getLongExtra(name, defaultValue);
            } catch (Exception e) {
                UpdateLog.error("",
                        H7520b0b0._se_v1("")
                        .intern());
            }
        }

        return defaultValue;
    }

    public Bundle getExtras() {
        Bundle extras;
        if (this.isValid()) {
            // This read has no try, and a null result from the Intent is passed through unchanged.
            extras = this.intent.getExtras();
        } else {
            extras = null;
        }

        return extras;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public boolean isValid() {
        boolean valid;
        if (this.intent != null) {
            valid = true;
        } else {
            valid = false;
        }

        return valid;
    }
}
