/*
 * Keeps the push SDK's configuration in a SQLite key/value table, with each row keyed by one of
 * the ROW_KEY_ integers, and uses PushConfig's static fields as the live in-memory copy. Each
 * setter updates PushConfig at once and then queues a DbTask on TaskExecutor that replaces the
 * matching row, usually only when the value actually changed. load reads the cipher key through
 * loadAppKey first, because several rows are blobs that it decrypts with that key. It then copies
 * every row into PushConfig, recovers or generates missing identifiers through CacheFileManager
 * and generateDeviceId, and rewrites core rows when dirty is set.
 */
package com.igexin.push.core.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.crypto.CipherUtils;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.base.hash.CheckUtil;
import com.igexin.push.check.CacheFileManager;
import com.igexin.push.check.DeviceInfo;
import com.igexin.push.check.EncodeUtils;
import com.igexin.push.connect2.ClientManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushStateHelper;
import com.igexin.push.db.DbTask;
import com.igexin.push.task.timer.NetworkCheckTask;
import com.igexin.push.task.timer.PollingTask;

import java.util.Random;
import java.util.UUID;

/**
 * Acts as the DbCallback for the configuration table, so the database side hands it a
 * SQLiteDatabase through load and saveAll. The instance methods of this class hold no per-instance
 * data besides dirty; all real state lives in PushConfig.
 */
public class ConfigStore implements DbCallback {

    /**
     * By how load decodes them, rows 1 (sessionId), 14 (localKey), 19 (appAlias), 20 (clientId),
     * 22 (thirdPartyAppId), 23 (thirdPartyAppKey), 30 (secondarySwitch), 31 (primarySwitch), 49
     * (localPushOption) and 50 (localPushAppOption) are blobs decrypted with PushConfig.cipherKey.
     * Row 25 holds the cipher key itself, written by saveAll and by load when dirty is set. Each
     * setter must write its row in the same form that load expects for that key.
     */
    private static final int ROW_KEY_1 = 1;
    private static final int ROW_KEY_2 = 2;
    private static final int ROW_KEY_3 = 3;
    private static final int ROW_KEY_4 = 4;
    private static final int ROW_KEY_6 = 6;
    private static final int ROW_KEY_8 = 8;
    private static final int ROW_KEY_11 = 11;
    private static final int ROW_KEY_12 = 12;
    private static final int ROW_KEY_13 = 13;
    private static final int ROW_KEY_14 = 14;
    private static final int ROW_KEY_15 = 15;
    private static final int ROW_KEY_16 = 16;
    private static final int ROW_KEY_17 = 17;
    private static final int ROW_KEY_18 = 18;
    private static final int ROW_KEY_19 = 19;
    private static final int ROW_KEY_20 = 20;
    /**
     * The remaining keys are plain string rows: 2 deviceToken, 3 deviceId, 4 bindEnabled, 6
     * sessionTime, 8 lastSyncTime, 11 deviceTime, 12 heartbeatTime, 13 currentTag, 15 enabled, 16
     * versionTime, 17 appToken, 18 appStatus, 21 appCacheTime, 32 serviceTime, 40 the registered
     * flag, 46 groupName, 47 notifyCount, 48 secretKey, 51 token and 52 cid.
     */
    private static final int ROW_KEY_21 = 21;
    private static final int ROW_KEY_22 = 22;
    private static final int ROW_KEY_23 = 23;
    private static final int ROW_KEY_25 = 25;
    private static final int ROW_KEY_30 = 30;
    private static final int ROW_KEY_31 = 31;
    private static final int ROW_KEY_32 = 32;
    private static final int ROW_KEY_40 = 40;
    private static final int ROW_KEY_46 = 46;
    private static final int ROW_KEY_47 = 47;
    private static final int ROW_KEY_48 = 48;
    private static final int ROW_KEY_49 = 49;
    private static final int ROW_KEY_50 = 50;
    private static final int ROW_KEY_51 = 51;
    private static final int ROW_KEY_52 = 52;

    /**
     * Prepended to every log message this class writes.
     */
    public static final String LOG_PREFIX = "";
    /**
     * Set by reloadFromDatabase and cleared by the next load, which then rewrites the cipher key,
     * session id, client id, device token, device id, group name, token and secret key rows from
     * memory.
     */
    public boolean dirty;
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    private static volatile ConfigStore instance;

    private ConfigStore() {
    }

    /**
     * The first null check avoids locking on every call; the second, inside the lock, stops two
     * threads that both saw null from each creating an instance.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * PushConfig.cid is set before the task is queued, so readers see the new value at once. The
     * task writes the captured parameter, not the field, so a later change to PushConfig.cid does
     * not alter what this task stores.
     */
    private boolean setCidAndSave(String cid) {
        PushConfig.cid = cid;
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                saveStringRow(db, ROW_KEY_52, cid);
                            }
                        },
                        false,
                        true);
    }

    /**
     * Sets sessionId from time, and copies the clientId argument into deviceToken only when
     * deviceToken is empty, so an existing token is kept. The cid argument becomes
     * PushConfig.clientId. syncConfig then persists all three, so clientId must not be null by the
     * time that task runs.
     */
    private boolean saveAccount(final String cid, final String clientId, long time) {
        PushConfig.sessionId = time;
        if (TextUtils.isEmpty(PushConfig.deviceToken)) {
            PushConfig.deviceToken = clientId;
        }
        PushConfig.clientId = cid;
        return syncConfig();
    }

    /**
     * The queued task reads PushConfig.token when it runs rather than the argument. If setToken is
     * called twice before the first task runs, both tasks store the later token.
     */
    private boolean setToken(String token) {
        PushConfig.token = token;
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                saveStringRow(db, ROW_KEY_51, PushConfig.token);
                            }
                        },
                        false,
                        true);
    }

    /**
     * A null or empty alias is rejected before anything changes, so neither memory nor row 19 is
     * touched. The alias is written through encodeBytes as a blob, because load decrypts row 19
     * instead of reading it as text.
     */
    private boolean setAppAlias(final String alias) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        PushConfig.appAlias = alias;
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                saveBytesRow(db, ROW_KEY_19, encodeBytes(alias));
                            }
                        },
                        false,
                        true);
    }

    /**
     * newTag must not be null, since equals is called on it. The method returns true once the task
     * is queued, whatever submit reports, and returns false only when the tag is unchanged.
     */
    private boolean setCurrentTag(String newTag) {
        if (newTag.equals(PushConfig.currentTag)) {
            return false;
        }
        PushConfig.currentTag = newTag;
        TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                saveStringRow(db, ROW_KEY_13, PushConfig.currentTag);
                            }
                        },
                        false,
                        true);
        return true;
    }

    /**
     * Stores the argument as PushConfig.deviceToken and persists it in row 2. After that write,
     * the task recreates the cache content file through CacheFileManager when the stored content
     * is missing or is five characters or fewer. For example, a three-character value is replaced,
     * but a six-character one is left alone.
     */
    public final boolean setCid(String cid) {
        PushConfig.deviceToken = cid;
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                // This getInstance call only makes sure the singleton exists; its
                                // result is not used. The same call appears in many tasks below.
                                ConfigStore.getInstance();
                                saveStringRow(db, ROW_KEY_2, PushConfig.deviceToken);
                                String oldAppData = CacheFileManager.readStoredContent();
                                if (oldAppData == null || oldAppData.length() <= 5) {
                                    CacheFileManager.writeContentFile();
                                }
                            }
                        },
                        false,
                        true);
    }

    /**
     * Like setCurrentTag, this returns true after queueing without passing on the result of
     * submit. An unchanged time returns false and queues nothing.
     */
    private boolean setHeartbeatTime(long time) {
        if (PushConfig.heartbeatTime == time) {
            return false;
        }
        PushConfig.heartbeatTime = time;
        TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                saveStringRow(db, ROW_KEY_12, String.valueOf(PushConfig.heartbeatTime));
                            }
                        },
                        false,
                        true);
        return true;
    }

    /**
     * The value is stored as its decimal text, and load parses it back with Long.parseLong.
     */
    private boolean setServiceTime(long time) {
        if (PushConfig.serviceTime == time) {
            return false;
        }
        PushConfig.serviceTime = time;
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                saveStringRow(db, ROW_KEY_32, String.valueOf(PushConfig.serviceTime));
                            }
                        },
                        false,
                        true);
    }

    /**
     * Despite its name, this only persists the given device id to row 3. It does not change
     * PushConfig.deviceId itself; resetSession sets that field before calling this method.
     */
    private boolean setRegisterState(String deviceId) {
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                saveStringRow(db, ROW_KEY_3, deviceId);
                            }
                        },
                        false,
                        true);
    }

    /**
     * No comparison with the current value is made, so each call queues a write. The flag is
     * stored as "true" or "false", which load reads back into ClientManager's registered field and
     * uses to decide whether to start polling.
     */
    public final boolean setRegistered(final boolean flag) {
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                saveStringRow(db, ROW_KEY_40, String.valueOf(flag));
                            }
                        },
                        false,
                        true);
    }

    /**
     * Disabling also turns off DebugLog right away, before the row is written, but enabling does
     * not turn logging back on. Passing the current value returns false without logging changes or
     * a write.
     */
    public final boolean setEnabled(boolean isEnabled) {
        if (PushConfig.enabled == isEnabled) {
            return false;
        }
        PushConfig.enabled = isEnabled;
        if (!isEnabled) {
            DebugLog.disableLogger();
        }
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                saveStringRow(db, ROW_KEY_15, String.valueOf(PushConfig.enabled));
                            }
                        },
                        false,
                        true);
    }

    /**
     * Unchanged values return false; otherwise the new time is stored as decimal text in row 11.
     */
    public final boolean setDeviceTime(long time) {
        if (PushConfig.deviceTime == time) {
            return false;
        }
        PushConfig.deviceTime = time;
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                saveStringRow(db, ROW_KEY_11, String.valueOf(PushConfig.deviceTime));
                            }
                        },
                        false,
                        true);
    }

    /**
     * Clears the in-memory session id to 0 and sets clientId to a fixed decoded value, then
     * syncConfig writes device token, session id and client id together, so the three rows stay
     * consistent.
     */
    public final boolean resetClientId() {
        PushConfig.sessionId = 0L;
        PushConfig.clientId = StringDecoder.decode("").intern();
        return syncConfig();
    }

    /**
     * PushConfig.setClientIdValue derives the client id from time. The task then writes whatever
     * sessionId and clientId hold at run time to rows 1 and 20, and updates the state file last so
     * that file matches the rows just written.
     */
    public final boolean setClientId(final long time) {
        PushConfig.setClientIdValue(time);
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                saveBytesRow(
                                        db,
                                        ROW_KEY_1,
                                        encodeBytes(String.valueOf(PushConfig.sessionId)));
                                ConfigStore.getInstance();
                                saveBytesRow(db, ROW_KEY_20, encodeBytes(PushConfig.clientId));
                                CacheFileManager.saveStateFile();
                            }
                        },
                        false,
                        true);
    }

    /**
     * Guarded like the other time setters: an equal value returns false and nothing is queued.
     */
    private boolean setVersionTime(long time) {
        if (PushConfig.versionTime == time) {
            return false;
        }
        PushConfig.versionTime = time;
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                saveStringRow(db, ROW_KEY_16, String.valueOf(PushConfig.versionTime));
                            }
                        },
                        false,
                        true);
    }

    /**
     * lastSyncTime is compared before it is assigned, so repeated calls with the same time cost no
     * database work.
     */
    private boolean setLastSyncTime(long time) {
        if (time == PushConfig.lastSyncTime) {
            return false;
        }
        PushConfig.lastSyncTime = time;
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                saveStringRow(db, ROW_KEY_8, String.valueOf(PushConfig.lastSyncTime));
                            }
                        },
                        false,
                        true);
    }

    /**
     * Persists sessionTime as decimal text in row 6 when it differs from the value in memory.
     */
    public final boolean setSessionTime(long time) {
        if (PushConfig.sessionTime == time) {
            return false;
        }
        PushConfig.sessionTime = time;
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                saveStringRow(db, ROW_KEY_6, String.valueOf(PushConfig.sessionTime));
                            }
                        },
                        false,
                        true);
    }

    /**
     * Always updates, logs and queues, even when the expiration is unchanged. The task writes the
     * captured argument, not the field.
     */
    public final boolean setAppCacheTime(final long expiration) {
        PushConfig.appCacheTime = expiration;
        DebugLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + expiration);
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                saveStringRow(db, ROW_KEY_21, String.valueOf(expiration));
                            }
                        },
                        false,
                        true);
    }

    /**
     * str must not be null, since equals is called on it. String.valueOf in the task turns a null
     * field into the text "null", but this method never sets the field to null.
     */
    public final boolean setAppToken(final String str) {
        if (str.equals(PushConfig.appToken)) {
            return false;
        }
        PushConfig.appToken = str;
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                saveStringRow(db, ROW_KEY_17, String.valueOf(PushConfig.appToken));
                            }
                        },
                        false,
                        true);
    }

    /**
     * No change check: each call overwrites row 18 with the current appStatus as decimal text.
     */
    public final boolean setAppStatus(final int state) {
        PushConfig.appStatus = state;
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                saveStringRow(db, ROW_KEY_18, String.valueOf(PushConfig.appStatus));
                            }
                        },
                        false,
                        true);
    }

    /**
     * An equal count returns false; otherwise row 47 receives the count as text. load treats an
     * empty marker there as 0.
     */
    public final boolean setNotifyCount(final int notifyCount) {
        if (PushConfig.notifyCount == notifyCount) {
            return false;
        }
        PushConfig.notifyCount = notifyCount;
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                saveStringRow(db, ROW_KEY_47, String.valueOf(PushConfig.notifyCount));
                            }
                        },
                        false,
                        true);
    }

    /**
     * isPackageName chooses the field and row: true updates thirdPartyAppKey and row 23, false
     * updates thirdPartyAppId and row 22. A null argument returns false.
     */
    public final boolean setAppSecret(final String str, final boolean isPackageName) {
        if (str == null) {
            return false;
        }
        // An argument equal to this decoded marker clears the in-memory field to null, but the
        // marker itself is what gets stored. load maps the stored marker back to null, so the
        // round trip keeps null.
        String undefined = StringDecoder.decode("").intern();
        if (isPackageName) {
            if (str.equals(PushConfig.thirdPartyAppKey)) {
                return false;
            }
            // Because the field becomes null while the stored text is the marker, sending the
            // marker again does not match the null field and queues another identical write.
            PushConfig.thirdPartyAppKey = (str.equals(undefined) ? null : str);
            return TaskExecutor.getInstance()
                    .submit(
                            new DbTask() {
                                @Override
                                public final void run() {
                                    ConfigStore.getInstance();
                                    saveBytesRow(db, ROW_KEY_23, encodeBytes(str));
                                }
                            },
                            false,
                            true);
        }
        // Reached only when isPackageName is false, since the branch above always returns.
        if (str.equals(PushConfig.thirdPartyAppId)) {
            return false;
        }
        PushConfig.thirdPartyAppId = (str.equals(undefined) ? null : str);
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                saveBytesRow(db, ROW_KEY_22, encodeBytes(str));
                            }
                        },
                        false,
                        true);
    }

    /**
     * Updates localPushAppOption (row 50) when isPackageName is true, or localPushOption (row 49)
     * when false. The chain of conditions returns false when the chosen field already equals str.
     * For example, with isPackageName false and localPushOption "a", passing "a" returns false,
     * while passing "b" stores "b" and queues row 49.
     */
    public final boolean setOptionValue(final String str, final boolean isPackageName) {
        if (str == null) {
            return false;
        }
        String value;
        if (str.equals(StringDecoder.decode("").intern())) {
            value = null;
        } else {
            value = str;
        }
        // The comparison uses str rather than value, so once the marker has cleared a field to
        // null, passing the marker again is seen as a change.
        if (isPackageName && !TextUtils.equals(PushConfig.localPushAppOption, str)) {
            PushConfig.localPushAppOption = value;
        } else if (isPackageName || TextUtils.equals(PushConfig.localPushOption, str)) {
            return false;
        } else {
            PushConfig.localPushOption = value;
        }
        // Logged only when a change was accepted, since every no-change path has already returned.
        DebugLog.log(
                LOG_PREFIX
                        + StringDecoder.decode("").intern()
                        + isPackageName
                        + StringDecoder.decode("").intern()
                        + str);
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                // The row is chosen again from isPackageName inside the task, with
                                // the same mapping as the field update above.
                                saveBytesRow(
                                        db,
                                        isPackageName ? ROW_KEY_50 : ROW_KEY_49,
                                        encodeBytes(str));
                            }
                        },
                        false,
                        true);
    }

    /**
     * An empty string is rejected here, unlike setAppSecret, which accepts it. isPause true
     * selects primarySwitch and row 31, false selects secondarySwitch and row 30.
     */
    public final boolean setSwitchValue(String str, boolean isPause) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // The same marker handling as setAppSecret: memory gets null, while the stored blob holds
        // the marker text.
        String undefined = StringDecoder.decode("").intern();
        if (isPause) {
            if (str.equals(PushConfig.primarySwitch)) {
                return false;
            }
            PushConfig.primarySwitch = (str.equals(undefined) ? null : str);
            return TaskExecutor.getInstance()
                    .submit(
                            new DbTask() {
                                @Override
                                public final void run() {
                                    ConfigStore.getInstance();
                                    saveBytesRow(db, ROW_KEY_31, encodeBytes(str));
                                }
                            },
                            false,
                            true);
        }
        // Only the non-pause path reaches here, because the isPause branch always returns.
        if (str.equals(PushConfig.secondarySwitch)) {
            return false;
        }
        PushConfig.secondarySwitch = (str.equals(undefined) ? null : str);
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                saveBytesRow(db, ROW_KEY_30, encodeBytes(str));
                            }
                        },
                        false,
                        true);
    }

    /**
     * Always queues a write; a null name becomes a null value in row 46.
     */
    public final boolean setGroupName(final String groupName) {
        PushConfig.groupName = groupName;
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                saveStringRow(db, ROW_KEY_46, PushConfig.groupName);
                            }
                        },
                        false,
                        true);
    }

    /**
     * Always queues a write of secretKey to row 48, with no change check.
     */
    public final boolean setSecretKey(final String secretKey) {
        PushConfig.secretKey = secretKey;
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                saveStringRow(db, ROW_KEY_48, PushConfig.secretKey);
                            }
                        },
                        false,
                        true);
    }

    /**
     * Writes the identity triple to rows 2, 1 and 20 in one task, then refreshes the cache files
     * through initSdkKeys. clientId must not be null when the task runs, because encodeBytes calls
     * getBytes on it.
     */
    public final boolean syncConfig() {
        return TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                ConfigStore.getInstance();
                                // deviceToken is written as plain text, while session id and
                                // client id go through encodeBytes, because load reads row 2 as a
                                // string and rows 1 and 20 as decrypted blobs.
                                saveStringRow(db, ROW_KEY_2, PushConfig.deviceToken);
                                saveBytesRow(
                                        db,
                                        ROW_KEY_1,
                                        encodeBytes(String.valueOf(PushConfig.sessionId)));
                                saveBytesRow(db, ROW_KEY_20, encodeBytes(PushConfig.clientId));
                                // Runs after the rows are written, so the cache files are
                                // refreshed from the same in-memory values.
                                initSdkKeys();
                            }
                        },
                        false,
                        true);
    }

    /** Saves the session: device token, session id and client id. */
    public final boolean save() {
        return syncConfig();
    }

    /**
     * Sets the session id in memory, then persists it together with device token and client id.
     */
    public final boolean saveSessionId(long sessionId) {
        PushConfig.sessionId = sessionId;
        return syncConfig();
    }

    /**
     * This setter and the three below change memory only. No row is written, so their values are
     * not restored by load.
     */
    public final void setAliasDate(String date) {
        PushConfig.aliasDate = date;
    }

    public final void setAliasCount(int count) {
        PushConfig.aliasCount = count;
    }

    public final void setLastStatTime(long time) {
        PushConfig.lastStatTime = time;
    }

    public final void setDebugEnabled(boolean enabled) {
        PushConfig.debugEnabled = enabled;
    }

    /**
     * The order matters: the cipher key comes first, the row scan next, then recovery from cache
     * files, identifier checks and generation, and finally the dirty rewrite. Writes in this
     * method go straight to db instead of through TaskExecutor, except the setClientId call in the
     * client id check.
     */
    @Override
    public final void load(SQLiteDatabase db) {
        String undefined = StringDecoder.decode("").intern();

        // Must run before the query, because the blob rows below are decrypted with the
        // PushConfig.cipherKey that this sets.
        loadAppKey(db);

        Cursor cursor = null;
        try {
            // Reads the key and value columns of every row, with the last argument as the sort
            // order. Column 0 is the integer key and column 1 the stored value.
            cursor =
                    db.query(
                            StringDecoder.decode("").intern(),
                            new String[] {
                                StringDecoder.decode("").intern(), StringDecoder.decode("").intern()
                            },
                            null,
                            null,
                            null,
                            null,
                            StringDecoder.decode("").intern());

            if (null != cursor) {
                while (cursor.moveToNext()) {
                    // Blob keys are decrypted into bytes and all other keys are read as text, so
                    // exactly one of bytes or rawValue is set for a readable row.
                    int key = cursor.getInt(0);
                    byte[] bytes = null;
                    String rawValue = null;
                    try {
                        // 需要解密的数据统一先转化为二进制数据，再解密
                        // 除此以外的统一字符串处理
                        if (key == ROW_KEY_1
                                || key == ROW_KEY_14
                                || key == ROW_KEY_19
                                || key == ROW_KEY_20
                                || key == ROW_KEY_25
                                || key == ROW_KEY_22
                                || key == ROW_KEY_23
                                || key == ROW_KEY_31
                                || key == ROW_KEY_30
                                || key == ROW_KEY_49
                                || key == ROW_KEY_50) {
                            bytes = cursor.getBlob(1);
                            if (bytes != null) {
                                // A decryption failure here is caught below, logged, and skips
                                // only this row.
                                bytes = CipherUtils.decrypt(bytes, PushConfig.cipherKey);
                            }
                        } else {
                            rawValue = cursor.getString(1);
                        }
                    } catch (Throwable e) {
                        // Any failure in reading or decrypting one row drops just that row, and
                        // the loop moves on to the next.
                        DebugLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + e.toString());
                        continue;
                    }

                    // A row whose stored value is null is skipped, so the matching PushConfig
                    // field keeps its earlier value.
                    if (bytes == null && rawValue == null) {
                        continue;
                    }

                    switch (key) {
                        case ROW_KEY_1:
                            {
                                String value = new String(bytes);
                                try {
                                    PushConfig.sessionId =
                                            (value.equals(undefined) ? 0 : Long.parseLong(value));
                                } catch (Exception e) {
                                    PushConfig.sessionId = 0L;
                                }
                                long sessionId = PushConfig.sessionId;
                                break;
                            }
                        case ROW_KEY_4:
                            // Unlike most rows, the marker here means true: bindEnabled becomes
                            // true for the marker or for the text "true", and false for anything
                            // else.
                            PushConfig.bindEnabled = rawValue.equals(undefined) || Boolean.parseBoolean(rawValue);
                            break;
                        case ROW_KEY_8:
                            // A value that is neither the marker nor a number makes parseLong
                            // throw. The outer catch then ends the whole scan, leaving later rows
                            // unread, although the recovery steps after the loop still run.
                            PushConfig.lastSyncTime = (rawValue.equals(undefined) ? 0 : Long.parseLong(rawValue));
                            break;
                        case ROW_KEY_11:
                            PushConfig.deviceTime = (rawValue.equals(undefined) ? 0 : Long.parseLong(rawValue));
                            break;
                        case ROW_KEY_12:
                            PushConfig.heartbeatTime = (rawValue.equals(undefined) ? 0 : Long.parseLong(rawValue));
                            break;
                        case ROW_KEY_2:
                            if (rawValue.equals(undefined)) {
                                rawValue = null;
                            }
                            PushConfig.deviceToken = rawValue;
                            break;
                        case ROW_KEY_13:
                            if (rawValue.equals(undefined)) {
                                rawValue = null;
                            }
                            PushConfig.currentTag = rawValue;
                            break;
                        case ROW_KEY_20:
                            {
                                String string = new String(bytes);
                                if (string.equals(undefined)) {
                                    string = null;
                                }
                                // cachedClientId and clientId are kept equal whenever the client
                                // id comes from storage.
                                PushConfig.cachedClientId = string;
                                PushConfig.clientId = string;
                                break;
                            }
                        // Not mapped from the marker here; an empty or marker localKey is replaced
                        // with a new random key after the loop.
                        case ROW_KEY_14:
                            PushConfig.localKey = new String(bytes);
                            break;
                        // The marker leaves enabled at its current value instead of forcing true
                        // or false.
                        case ROW_KEY_15:
                            if (!rawValue.equals(undefined)) {
                                PushConfig.enabled = Boolean.parseBoolean(rawValue);
                                boolean bindEnabled = PushConfig.bindEnabled;
                            }
                            break;
                        case ROW_KEY_16:
                            PushConfig.versionTime = (rawValue.equals(undefined) ? 0 : Long.parseLong(rawValue));
                            break;
                        case ROW_KEY_17:
                            if (rawValue.equals(undefined)) {
                                rawValue = null;
                            }
                            PushConfig.appToken = rawValue;
                            break;
                        case ROW_KEY_18:
                            PushConfig.appStatus = (rawValue.equals(undefined) ? 0 : Integer.parseInt(rawValue));
                            break;
                        case ROW_KEY_19:
                            {
                                String value = new String(bytes);
                                if (value.equals(undefined)) {
                                    value = null;
                                }
                                PushConfig.appAlias = value;
                                break;
                            }
                        case ROW_KEY_31:
                            {
                                String value = new String(bytes);
                                if (value.equals(undefined)) {
                                    value = null;
                                }
                                PushConfig.primarySwitch = value;
                                DebugLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.primarySwitch);
                                break;
                            }
                        case ROW_KEY_30:
                            {
                                String value = new String(bytes);
                                if (value.equals(undefined)) {
                                    value = null;
                                }
                                PushConfig.secondarySwitch = value;
                                DebugLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.secondarySwitch);
                                break;
                            }
                        case ROW_KEY_23:
                            {
                                String value = new String(bytes);
                                if (value.equals(undefined)) {
                                    value = null;
                                }
                                PushConfig.thirdPartyAppKey = value;
                                DebugLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.thirdPartyAppKey);
                                break;
                            }
                        case ROW_KEY_22:
                            {
                                String value = new String(bytes);
                                if (value.equals(undefined)) {
                                    value = null;
                                }
                                PushConfig.thirdPartyAppId = value;
                                DebugLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.thirdPartyAppId);
                                break;
                            }
                        case ROW_KEY_32:
                            PushConfig.serviceTime = (rawValue.equals(undefined) ? 0 : Long.parseLong(rawValue));
                            break;
                        case ROW_KEY_6:
                            PushConfig.sessionTime = (rawValue.equals(undefined) ? 0 : Long.parseLong(rawValue));
                            break;
                        case ROW_KEY_40:
                            {
                                // The marker or any text other than "true" counts as not
                                // registered. Only a registered state starts the polling task, so
                                // loading an unregistered config starts nothing.
                                boolean registered = !rawValue.equals(undefined) && Boolean.parseBoolean(rawValue);
                                ClientManager.InstanceHolder.getInstance().registered = registered;
                                DebugLog.log(StringDecoder.decode("").intern().concat(String.valueOf(registered)));
                                if (registered) {
                                    PollingTask.InstanceHolder.getInstance().start();
                                }
                                break;
                            }
                        case ROW_KEY_46:
                            if (rawValue.equals(undefined)) {
                                rawValue = null;
                            }
                            PushConfig.groupName = rawValue;
                            break;
                        // The marker is turned into "0", so notifyCount becomes 0 instead of null.
                        case ROW_KEY_47:
                            if (rawValue.equals(undefined)) {
                                rawValue = "0";
                            }
                            PushConfig.notifyCount = Integer.parseInt(rawValue);
                            break;
                        case ROW_KEY_48:
                            {
                                if (rawValue.equals(undefined)) {
                                    rawValue = null;
                                }
                                PushConfig.secretKey = rawValue;
                                break;
                            }
                        case ROW_KEY_21:
                            PushConfig.appCacheTime =
                                    (rawValue.equals(undefined) ? 0 : Long.parseLong(rawValue));
                            break;
                        case ROW_KEY_3:
                            if (rawValue.equals(undefined)) {
                                rawValue = null;
                            }
                            PushConfig.deviceId = rawValue;
                            break;
                        case ROW_KEY_49:
                            {
                                String value = new String(bytes);
                                if (value.equals(undefined)) {
                                    value = null;
                                }
                                PushConfig.localPushOption = value;
                                DebugLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.localPushOption);
                                break;
                            }
                        case ROW_KEY_50:
                            {
                                String value = new String(bytes);
                                if (value.equals(undefined)) {
                                    value = null;
                                }
                                PushConfig.localPushAppOption = value;
                                DebugLog.log(
                                        LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.localPushAppOption);
                                break;
                            }
                        case ROW_KEY_51:
                            if (rawValue.equals(undefined)) {
                                rawValue = null;
                            }
                            PushConfig.token = rawValue;
                            break;
                        case ROW_KEY_52:
                            // The marker is compared first so that the check cannot fail on the
                            // value; a marker becomes a null cid.
                            if (undefined.equals(rawValue)) {
                                rawValue = null;
                            }
                            PushConfig.cid = rawValue;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed even when a parse error ended the scan early.
            if (cursor != null) {
                cursor.close();
            }
        }

        // 尝试使用历史数据进行恢复
        if (PushConfig.sessionId == 0) {
            // A session id still at 0 after the scan is restored from the timestamp kept by
            // CacheFileManager, and written back to row 1 so the next load finds it in the
            // database.
            long time = CacheFileManager.readStoredTimestamp();
            if (time != 0) {
                PushConfig.sessionId = time;
                // 保存到数据库
                saveBytesRow(db, ROW_KEY_1, encodeBytes(String.valueOf(time)));
            }
        }

        // A client id missing from the table is taken from the cache file and stored in row 20.
        if (PushConfig.clientId == null) {
            String storedClientId = CacheFileManager.readStoredValue();
            if (storedClientId != null) {
                PushConfig.cachedClientId = storedClientId;
                PushConfig.clientId = storedClientId;
                saveBytesRow(db, ROW_KEY_20, encodeBytes(storedClientId));
            }
        }

        // If both sources gave nothing but a session id exists, the client id is derived from that
        // session id through setClientIdValue, and cachedClientId is set to a checksum of the
        // session id's decimal text.
        if (PushConfig.clientId == null && PushConfig.sessionId != 0) {
            PushConfig.cachedClientId = CheckUtil.checksum(String.valueOf(PushConfig.sessionId));
            PushConfig.setClientIdValue(PushConfig.sessionId);
            saveBytesRow(db, ROW_KEY_20, encodeBytes(PushConfig.clientId));
        }

        // clientId校验
        String clientId = PushConfig.clientId;
        // A client id equal to a fixed decoded value, or one that does not match a decoded
        // pattern, is treated as invalid. A null client id passes this check.
        if (StringDecoder.decode("").intern().equals(clientId)
                || (PushConfig.clientId != null
                        && !PushConfig.clientId.matches(StringDecoder.decode("").intern()))) {
            // With a session id, a fresh client id is derived and persisted through the
            // asynchronous setClientId, then the masked key file is saved. Without one, the
            // identity is cleared to the marker with session 0.
            if (PushConfig.sessionId != 0) {
                getInstance().setClientId(PushConfig.sessionId);
                PushConfig.cachedClientId = PushConfig.clientId;
                CacheFileManager.saveMaskedKey();
            } else {
                PushConfig.cachedClientId = null;
                PushConfig.clientId = undefined;
                PushConfig.sessionId = 0L;
            }
        }

        // 本地密钥
        if (TextUtils.isEmpty(PushConfig.localKey) || undefined.equals(PushConfig.localKey)) {
            // A new random local key is generated and saved to row 14 as a blob, so the same key
            // is read back on later loads.
            PushConfig.localKey = CheckUtil.randomKey();
            saveBytesRow(db, ROW_KEY_14, encodeBytes(PushConfig.localKey));
        }

        // The cached content is adopted as deviceToken only when it is longer than five
        // characters, the same threshold setCid and initSdkKeys use before rewriting the content
        // file.
        String sdkContent = CacheFileManager.readStoredContent();
        if (PushConfig.deviceToken == null && sdkContent != null && sdkContent.length() > 5) {
            PushConfig.deviceToken = sdkContent;
            writeStringRow(db, ROW_KEY_2, sdkContent);
        }

        // A device id is generated only when none was loaded, and it is stored in row 3 at once so
        // it stays the same across loads.
        if (PushConfig.deviceId == null) {
            generateDeviceId();
            writeStringRow(db, ROW_KEY_3, PushConfig.deviceId);
            String deviceId = PushConfig.deviceId;
        }
        // 需要时重新写入各项配置
        if (dirty) {
            // Cleared before the rewrites, so this block runs once for each call to
            // reloadFromDatabase.
            dirty = false;
            if (!TextUtils.isEmpty(PushConfig.cipherKey)) {
                // The cipher key is stored under a checksum of the package name rather than under
                // itself, the same key derivation loadAppKey uses when it decrypts the cipher key.
                saveBytesRow(
                        db,
                        ROW_KEY_25,
                        CipherUtils.encrypt(
                                PushConfig.cipherKey.getBytes(),
                                CheckUtil.checksum(PushConfig.context.getPackageName())));
            }

            if (PushConfig.sessionId != 0) {
                saveBytesRow(db, ROW_KEY_1, encodeBytes(String.valueOf(PushConfig.sessionId)));
            }

            if (!TextUtils.isEmpty(PushConfig.clientId)) {
                saveBytesRow(db, ROW_KEY_20, encodeBytes(PushConfig.clientId));
            }

            // Each rewrite is skipped when its value is empty, so a missing value never overwrites
            // a stored row with blank text. The device token also needs more than five characters.
            if (!TextUtils.isEmpty(PushConfig.deviceToken) && PushConfig.deviceToken.length() > 5) {
                writeStringRow(db, ROW_KEY_2, PushConfig.deviceToken);
            }

            if (!TextUtils.isEmpty(PushConfig.deviceId)) {
                writeStringRow(db, ROW_KEY_3, PushConfig.deviceId);
            }

            if (!TextUtils.isEmpty(PushConfig.groupName)) {
                writeStringRow(db, ROW_KEY_46, PushConfig.groupName);
            }

            if (!TextUtils.isEmpty(PushConfig.token)) {
                writeStringRow(db, ROW_KEY_51, PushConfig.token);
            }

            if (!TextUtils.isEmpty(PushConfig.secretKey)) {
                writeStringRow(db, ROW_KEY_48, PushConfig.secretKey);
            }
        }
    }

    /**
     * Nothing is held open by this class, so there is nothing to release.
     */
    @Override
    public final void onDestroy() {}

    /**
     * Writes the core rows straight to db. Rows 1 and 20 are encrypted here with CipherUtils and
     * cipherKey instead of going through encodeBytes. clientId and cipherKey must not be null,
     * because getBytes is called on both.
     */
    @Override
    public final void saveAll(SQLiteDatabase db) {
        byte[] bytes =
                CipherUtils.encrypt(
                        String.valueOf(PushConfig.sessionId).getBytes(), PushConfig.cipherKey);
        long sessionId = PushConfig.sessionId;
        saveBytesRow(db, ROW_KEY_1, bytes);
        writeStringRow(db, ROW_KEY_4, String.valueOf(PushConfig.bindEnabled));
        writeStringRow(db, ROW_KEY_8, String.valueOf(PushConfig.lastSyncTime));
        writeStringRow(db, ROW_KEY_32, String.valueOf(PushConfig.serviceTime));
        // deviceId and deviceToken are stored as they are, so a null value becomes a null column
        // value, which load later skips.
        writeStringRow(db, ROW_KEY_3, PushConfig.deviceId);
        writeStringRow(db, ROW_KEY_11, String.valueOf(PushConfig.deviceTime));
        writeStringRow(db, ROW_KEY_12, String.valueOf(PushConfig.heartbeatTime));
        saveBytesRow(db, ROW_KEY_20, CipherUtils.encrypt(PushConfig.clientId.getBytes(), PushConfig.cipherKey));
        writeStringRow(db, ROW_KEY_2, PushConfig.deviceToken);
        // Stored last, encrypted under the package-name checksum so that loadAppKey can recover
        // the cipher key before cipherKey itself is known.
        saveBytesRow(
                db,
                ROW_KEY_25,
                CipherUtils.encrypt(
                        PushConfig.cipherKey.getBytes(),
                        CheckUtil.checksum(PushConfig.context.getPackageName())));
    }

    /**
     * Looks up a single row by a decoded selection and argument, and decrypts its blob with a
     * checksum of the application package name to get PushConfig.cipherKey. Any error in this step
     * is ignored, which leaves cipherKey as it was.
     */
    public static void loadAppKey(SQLiteDatabase db) {
        String col = StringDecoder.decode("").intern();
        Cursor cursor = null;
        try {
            cursor =
                    db.query(
                            StringDecoder.decode("").intern(),
                            new String[] {col},
                            StringDecoder.decode("").intern(),
                            new String[] {StringDecoder.decode("").intern()},
                            null,
                            null,
                            null);
            if (cursor != null && cursor.moveToFirst()) {
                // This uses PushStateHelper.appContext, while saveAll and load use
                // PushConfig.context for the same package-name checksum; both must name the same
                // package, or the key cannot be recovered.
                PushConfig.cipherKey =
                        new String(
                                CipherUtils.decrypt(
                                        cursor.getBlob(cursor.getColumnIndex(col)),
                                        CheckUtil.checksum(
                                                PushStateHelper.appContext.getPackageName())));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // When no stored key could be read, the key becomes a checksum of appId, or of a fixed
        // decoded value if appId is null, so cipherKey is never left null after this method.
        if (PushConfig.cipherKey == null) {
            String appId = PushConfig.appId;
            if (appId == null) {
                appId = StringDecoder.decode("").intern();
            }
            PushConfig.cipherKey = CheckUtil.checksum(appId);
        }

        DebugLog.log(LOG_PREFIX + StringDecoder.decode("").intern());
    }

    /**
     * Sets dirty first, so the next load rewrites the rows read here. Each row is read on its own
     * through loadBytesRow or loadStringRow, with the marker mapped to null.
     */
    private void reloadFromDatabase(SQLiteDatabase db) {
        dirty = true;
        loadAppKey(db);
        byte[] timeBytes = loadBytesRow(db, ROW_KEY_1);
        String undefined = StringDecoder.decode("").intern();
        // A session id that fails to parse leaves PushConfig.sessionId at its earlier value,
        // because the exception is swallowed.
        if (timeBytes != null) {
            try {
                String value = new String(timeBytes);
                PushConfig.sessionId = value.equals(undefined) ? 0L : Long.parseLong(value);
            } catch (Exception ignored) {
            }
            DebugLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.sessionId);
        }
        byte[] clientIdBytes = loadBytesRow(db, ROW_KEY_20);
        if (clientIdBytes != null) {
            String clientId = new String(clientIdBytes);
            if (clientId.equals(undefined)) {
                clientId = null;
            }
            PushConfig.cachedClientId = clientId;
            PushConfig.clientId = clientId;
            DebugLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + clientId);
        }
        // Empty or missing strings are ignored, so an absent row never clears a field that is
        // already set; only the stored marker clears it.
        String deviceId = loadStringRow(db, ROW_KEY_3);
        if (!TextUtils.isEmpty(deviceId)) {
            PushConfig.deviceId = deviceId.equals(undefined) ? null : deviceId;
        }
        String currentDeviceId = PushConfig.deviceId;
        String deviceToken = loadStringRow(db, ROW_KEY_2);
        if (!TextUtils.isEmpty(deviceToken)) {
            PushConfig.deviceToken = deviceToken.equals(undefined) ? null : deviceToken;
        }
        String groupName = loadStringRow(db, ROW_KEY_46);
        if (!TextUtils.isEmpty(groupName)) {
            PushConfig.groupName = groupName.equals(undefined) ? null : groupName;
        }
        String secretKey = loadStringRow(db, ROW_KEY_48);
        if (!TextUtils.isEmpty(secretKey)) {
            PushConfig.secretKey = secretKey.equals(undefined) ? null : secretKey;
        }
        String token = loadStringRow(db, ROW_KEY_51);
        if (!TextUtils.isEmpty(token)) {
            PushConfig.token = !token.equals(undefined) ? token : null;
        }
    }

    /**
     * Returns the value column of the row whose key matches, or null when there is no row or any
     * error happens. rowKey is an int joined to a decoded selection prefix, so only a number is
     * added to the query text.
     */
    public static String loadStringRow(SQLiteDatabase db, int rowKey) {
        String columnName = StringDecoder.decode("").intern();
        Cursor cursor = null;
        try {
            cursor =
                    db.query(
                            StringDecoder.decode("").intern(),
                            new String[]{columnName},
                            StringDecoder.decode("").intern() + rowKey,
                            null,
                            null,
                            null,
                            null
                    );
            if (null != cursor && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(columnName));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // null covers both a missing row and a failed query, so callers cannot tell the two apart.
        return null;
    }

    /**
     * This loader and the others below each read one row and apply the same marker and empty
     * handling as the matching step of reloadFromDatabase.
     */
    private static void loadSecretKey(SQLiteDatabase myStore) {
        String str = loadStringRow(myStore, ROW_KEY_48);
        if (!TextUtils.isEmpty(str)) {
            PushConfig.secretKey = (str.equals(StringDecoder.decode("").intern()) ? null : str);
        }
    }

    private static void loadGroupName(SQLiteDatabase myStore) {
        String str = loadStringRow(myStore, ROW_KEY_46);
        if (!TextUtils.isEmpty(str)) {
            PushConfig.groupName = (str.equals(StringDecoder.decode("").intern()) ? null : str);
        }
    }

    private static void loadDeviceToken(SQLiteDatabase myStore) {
        String str = loadStringRow(myStore, ROW_KEY_2);
        if (!TextUtils.isEmpty(str)) {
            PushConfig.deviceToken = (str.equals(StringDecoder.decode("").intern()) ? null : str);
        }
    }

    private static void loadSessionId(SQLiteDatabase db) {
        byte[] data = loadBytesRow(db, ROW_KEY_1);
        if (null != data) {
            try {
                String value = new String(data);
                // A value equal to the literal empty string yields 0. Text that is not a number
                // throws, and the exception is swallowed, so sessionId keeps its earlier value.
                PushConfig.sessionId =
                        (value.equals("") ? 0 : Long.parseLong(value));
            } catch (Exception e) {
            }
            DebugLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.sessionId);
        }
    }

    private static void loadToken(SQLiteDatabase db) {
        String str = loadStringRow(db, ROW_KEY_51);
        if (!TextUtils.isEmpty(str)) {
            PushConfig.token = (str.equals(StringDecoder.decode("").intern()) ? null : str);
        }
    }

    private static void loadDeviceId(SQLiteDatabase myStore) {
        String str = loadStringRow(myStore, ROW_KEY_3);
        if (!TextUtils.isEmpty(str)) {
            PushConfig.deviceId = (str.equals(StringDecoder.decode("").intern()) ? null : str);
        }
        String deviceId = PushConfig.deviceId;
    }

    /**
     * A missing row leaves both client id fields unchanged; the marker sets both to null.
     */
    private static void loadClientId(SQLiteDatabase db) {
        byte[] data = loadBytesRow(db, ROW_KEY_20);
        if (null != data) {
            String clientId = new String(data);
            if (clientId.equals(StringDecoder.decode("").intern())) {
                clientId = null;
            }
            PushConfig.cachedClientId = clientId;
            PushConfig.clientId = clientId;
            DebugLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + clientId);
        }
    }

    /**
     * Reads the blob for rowKey and decrypts it with the current cipherKey, so loadAppKey must
     * have run first. A missing row or any failure in the query or decryption returns null.
     */
    public static byte[] loadBytesRow(SQLiteDatabase db, int rowKey) {
        String columnName = StringDecoder.decode("").intern();
        Cursor cursor = null;
        try {
            cursor =
                    db.query(
                            StringDecoder.decode("").intern(),
                            new String[] {columnName},
                            StringDecoder.decode("").intern() + rowKey,
                            null,
                            null,
                            null,
                            null);
            if (null != cursor && cursor.moveToFirst()) {
                byte[] bytes = cursor.getBlob(cursor.getColumnIndex(columnName));
                return CipherUtils.decrypt(bytes, PushConfig.cipherKey);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * A public entry point that simply delegates to the private writer, so tasks and load both
     * store string rows the same way.
     */
    public static void saveStringRow(SQLiteDatabase db, int key, String value) {
        writeStringRow(db, key, value);
    }

    /**
     * Builds a two-column row of key and value and calls replace, which inserts it or overwrites
     * the existing row with that key, provided the key column is unique. The return value of
     * replace, -1 on failure, is not checked.
     */
    private static void writeStringRow(SQLiteDatabase db, int key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode("").intern(), key);
        contentValues.put(StringDecoder.decode("").intern(), value);
        db.replace(StringDecoder.decode("").intern(), null, contentValues);
    }

    /**
     * The blob counterpart of writeStringRow. Callers must pass bytes already in the form load
     * expects for that key, usually the output of encodeBytes or CipherUtils.encrypt.
     */
    public static void saveBytesRow(SQLiteDatabase db, int key, byte[] value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode("").intern(), key);
        contentValues.put(StringDecoder.decode("").intern(), value);
        db.replace(StringDecoder.decode("").intern(), null, contentValues);
    }

    /**
     * 生成设备标识
     *
     * <p>appId足够长时直接使用，否则使用设备信息或随机数生成，末尾追加时间戳，超长时截断
     */
    public static void generateDeviceId() {
        String seed = PushConfig.appId;
        boolean empty = TextUtils.isEmpty(seed);
        String errorLabel = StringDecoder.decode("").intern();
        // appId counts as long enough only above eight characters: a nine-character appId is used
        // as the seed directly, while an eight-character one falls back to device info or random
        // data.
        if (empty || seed.length() <= 8) {
            String prefix = StringDecoder.decode("").intern();
            // Below API level 26 the seed comes from DeviceInfo.getDeviceId(). From 26 on, it is a
            // checksum of 15 random digits, PushConfig.idSeed and a random UUID, with bare random
            // digits as the fallback if that throws.
            if (Build.VERSION.SDK_INT < 26) {
                seed = prefix + DeviceInfo.getDeviceId();
            } else {
                try {
                    seed =
                            prefix
                                    + CheckUtil.checksum(
                                            randomDigits() + PushConfig.idSeed + UUID.randomUUID());
                } catch (Throwable e) {
                    DebugLog.log(LOG_PREFIX + errorLabel + e.toString());
                    seed = prefix + randomDigits();
                }
            }
        }

        // Appending the current time in milliseconds makes two ids generated from the same seed
        // differ, as long as they are not made within the same millisecond.
        PushConfig.deviceId =
                StringDecoder.decode("").intern()
                        + seed
                        + StringDecoder.decode("").intern()
                        + System.currentTimeMillis();

        // Ids of 64 characters or more are cut to their first 62. For example, a 70-character id
        // becomes 62 characters, while a 63-character id is kept as it is.
        if (PushConfig.deviceId.length() >= 64) {
            try {
                PushConfig.deviceId = PushConfig.deviceId.substring(0, 62);
            } catch (Throwable e) {
                DebugLog.log(LOG_PREFIX + errorLabel + e.toString());
            }
        }
    }

    /** 生成15位随机数字字符串 */
    private static String randomDigits() {
        StringBuilder stringBuilder = new StringBuilder();
        // A second Random is seeded from the absolute value of the first one's output. For
        // Long.MIN_VALUE, Math.abs returns the same negative number, which is still a valid seed.
        long seedNum = new Random().nextLong();
        Random rnd2 = new Random(Math.abs(seedNum));
        // Each pass appends one digit from 0 to 9, so the result is always exactly 15 characters
        // long and may start with 0.
        for (int i = 0; i < 15; i++) {
            stringBuilder.append(rnd2.nextInt(10));
        }
        return stringBuilder.toString();
    }

    /**
     * Uses the platform default charset for getBytes. A null input throws NullPointerException, so
     * callers must pass a non-null string.
     */
    public static byte[] encodeBytes(String input) {
        return EncodeUtils.encode(input.getBytes());
    }

    /**
     * Starts a fresh identity: the device id is cleared and regenerated, then the new id is
     * persisted, then the client id and session are reset.
     */
    private static void resetSession() {
        String oldClientId = PushConfig.clientId;
        DebugLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.clientId);
        PushConfig.deviceId = null;
        // deviceId is cleared first so that generateDeviceId builds a new value, which is read
        // back just below.
        generateDeviceId();
        ConfigStore configStore = getInstance();
        String deviceId = PushConfig.deviceId;
        // Called after generation, so the new device id is what gets queued for row 3.
        configStore.setRegisterState(deviceId);
        // Resets the session id and client id and persists them through syncConfig.
        getInstance().resetClientId();
        PushConfig.reconnectCount = 0;
        // Restarts the reconnect count and the network check's elapsed-time baseline from now, so
        // earlier failures do not carry over into the new session.
        NetworkCheckTask.getInstance().lastElapsed = SystemClock.elapsedRealtime();
    }

    /**
     * Encodes the same way as encodeBytes.
     */
    private static byte[] encodeBytesPrivate(String authorization) {
        return EncodeUtils.encode(authorization.getBytes());
    }

    /**
     * The state file is saved first; the content file is then recreated only when its stored value
     * is missing or five characters or fewer.
     */
    public static void initSdkKeys() {
        CacheFileManager.saveStateFile();
        String oldAppData = CacheFileManager.readStoredContent();
        if (oldAppData == null || oldAppData.length() <= 5) {
            CacheFileManager.writeContentFile();
        }
    }

    /**
     * Performs the same steps as initSdkKeys in the same order.
     */
    private static void refreshSdkKeys() {
        CacheFileManager.saveStateFile();
        String oldAppData = CacheFileManager.readStoredContent();
        if (oldAppData == null || oldAppData.length() <= 5) {
            CacheFileManager.writeContentFile();
        }
    }

    /**
     * Queued on TaskExecutor so the reset runs in order with the other queued tasks.
     */
    private void requestSync() {
        TaskExecutor.getInstance()
                .submit(
                        new DbTask() {
                            @Override
                            public final void run() {
                                // Zeroes both times in memory only; no row is written, so a later
                                // load restores the stored values unless a setter persists new
                                // ones first.
                                PushConfig.lastSyncTime = 0;
                                PushConfig.versionTime = 0;
                            }
                        },
                        false,
                        true);
    }
}
