/*
 * Keeps an in-memory list of CacheEntry records mirrored into SQLite. load fills the list from the
 * database and drops stale or exhausted rows. add, removeById and updateMessage change the list at
 * once, then queue a DbTask on TaskExecutor to make the same change to the table. The list is
 * copy-on-write, so the scans in the lookup and count helpers see a snapshot while other threads
 * add or remove. List order doubles as age: types 2 and 7 replace their oldest entry, and types 3,
 * 5, 6 and 8 have per-type caps.
 */
package com.igexin.push.core.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.H7520b0b0;

import com.igexin.base.codec.CheckUtil;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.config.PushSettings;
import com.igexin.push.core.bean.CacheEntry;
import com.igexin.push.db.DbTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageCache implements DbCallback {
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile MessageCache instance;
    private static final String EMPTY = "";

    // 缓存总数上限，达到后仅 Type 2 / 7 可继续写入
    private static final int MAX_CACHE_SIZE = 318;
    // Type 3 数据上限
    private static final int MAX_TYPE3_COUNT = 300;

    /**
     * Copy-on-write, so the for-each loops here never throw ConcurrentModificationException when
     * another thread adds or removes; each write copies the backing array.
     */
    public final List<CacheEntry> messages = new CopyOnWriteArrayList<>();

    private MessageCache() {
    }

    public static MessageCache getInstance() {
        if (instance == null) {
            synchronized (MessageCache.class) {
                if (instance == null) {
                    instance = new MessageCache();
                }
            }
        }

        return instance;
    }

    /**
     * The checks run in order: global cap, per-type cap, then replacement. shouldAdd returns true
     * for types 2 and 7, so once 318 entries exist they are the only types accepted. Example: with
     * 318 entries, a type 3 entry is dropped even if fewer than 300 type 3 entries exist.
     */
    public final void add(CacheEntry m) {
        // 达到总上限时仅允许 Type 2/7
        if (messages.size() >= MAX_CACHE_SIZE && m.type != 2 && m.type != 7) {
            return;
        }

        // 各 Type 上限校验
        if (!shouldAdd(m)) {
            return;
        }

        // 替换型：删除同类型最早一条
        if (m.type == 2 || m.type == 7) {
            // Dropping the oldest entry before appending keeps the count of that type unchanged
            // once one exists; the delete is queued asynchronously.
            removeFirstOfType(m.type);
        }

        messages.add(m);
        // The list is updated first and the database later, through the executor, so readers of
        // messages can see the entry before its row exists; SQLiteDatabase.replace overwrites a
        // conflicting row instead of failing.
        TaskExecutor.getInstance().execute(new DbTask(toContentValues(m)) {
            @Override
            public void onExecute() {
                database.replace(H7520b0b0._se_v1("").intern(), null, values);
            }
        }, false, true);
    }

    /**
     * 统计指定类型消息数量
     */
    private int countByType(byte type) {
        int cnt = 0;
        for (CacheEntry entry : messages) {
            if (entry.type == type) {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * 是否允许新增消息
     */
    private boolean shouldAdd(CacheEntry m) {
        // Caps are checked before appending, so a count strictly below the limit admits one more.
        // Example: with two type 5 entries the third is accepted and the fourth rejected. Every
        // type without a case, 2 and 7 included, is not capped here.
        switch (m.type) {
            case 3:
                return countByType((byte) 3) < MAX_TYPE3_COUNT;
            case 5:
                // Type 5 最多保留3条
                return countByType((byte) 5) < 3;
            case 6:
                // Type 6 最多保留10条
                return countByType((byte) 6) < 10;
            case 8:
                // Type 8 最多保留3条
                return countByType((byte) 8) < 3;
            default:
                return true;
        }
    }

    /**
     * 删除指定类型最早一条消息
     */
    private void removeFirstOfType(byte type) {
        // Any exception from the scan or the removal is swallowed, so add still appends the new
        // entry.
        try {
            CacheEntry earliest = null;
            for (CacheEntry entry : messages) {
                if (entry.type == type) {
                    // 保留第一条出现的是最早插入的
                    earliest = entry;
                    // The first match is the oldest because add and load both append, keeping
                    // insertion order.
                    break;
                }
            }
            // If no entry of the type exists, nothing is removed and add simply appends.
            if (earliest != null) {
                removeById(earliest.id, true);
            }
        } catch (Throwable ignored) {
        }
    }

    private List<CacheEntry> getMessages() {
        return messages;
    }

    /**
     * Builds the row that add and updateMessage write; data is encoded with CheckUtil and load
     * reverses it with CheckUtil.decode. Returns null for null input, which removeById passes when
     * the id is not in the list.
     */
    public static ContentValues toContentValues(CacheEntry m) {
        if (m == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put(H7520b0b0._se_v1("").intern(), m.id);
        values.put(H7520b0b0._se_v1("").intern(), CheckUtil.encode(m.data.getBytes()));
        values.put(H7520b0b0._se_v1("").intern(), m.type);
        values.put(H7520b0b0._se_v1("").intern(), m.timestamp);
        values.put(H7520b0b0._se_v1("").intern(), m.count);

        return values;
    }

    public final CacheEntry findById(long id) {
        for (CacheEntry m : messages) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /**
     * Removes the entry from the list if present, but queues the database delete either way. An id
     * that exists only in the table, as with the expired rows in load, is still deleted. The two
     * executor flags are set to async and to its negation.
     */
    public final void removeById(final long id, boolean async) {
        CacheEntry toRemove = findById(id);
        if (toRemove != null) {
            messages.remove(toRemove);
        }

        TaskExecutor.getInstance().execute(new DbTask(toContentValues(toRemove)) {
            @Override
            public void onExecute() {
                // The id is bound as the selection argument for the where clause given as the
                // second string.
                String[] bindArgs = {String.valueOf(id)};
                database.delete(H7520b0b0._se_v1("").intern(),
                        H7520b0b0._se_v1("").intern(), bindArgs);
            }
        }, async, !async);
    }

    /**
     * Records another attempt by setting the new timestamp and bumping count, which load compares
     * against PushSettings.messageRetryLimit. Returns false, with no database write queued, when
     * the id is not cached.
     */
    private boolean updateMessage(final long id, long timestamp) {
        CacheEntry cacheEntry = findById(id);
        if (cacheEntry != null) {
            cacheEntry.timestamp = timestamp;
            cacheEntry.count++;
            TaskExecutor.getInstance().execute(new DbTask(toContentValues(cacheEntry)) {
                @Override
                public void onExecute() {
                    String[] bindArgs = {String.valueOf(id)};
                    database.update(H7520b0b0._se_v1("").intern(), values,
                            H7520b0b0._se_v1("").intern(), bindArgs);
                }
            }, true, true);

            return true;
        }

        return false;
    }

    /**
     * Reads every row once; expired or over-limit rows are deleted and the rest are appended to
     * messages.
     */
    @Override
    public final void load(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query(H7520b0b0._se_v1("").intern(), new String[]{
                    H7520b0b0._se_v1("").intern(),
                    H7520b0b0._se_v1("").intern(),
                    H7520b0b0._se_v1("").intern(),
                    H7520b0b0._se_v1("").intern(),
                    H7520b0b0._se_v1("").intern()
            }, null, null, null, null, null);
            // One clock reading ages every row against the same instant.
            long cur = System.currentTimeMillis();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column indexes follow the order of the projection array: 0 id, 1 encoded
                    // data, 2 type, 3 timestamp, 4 count.
                    long id = cursor.getLong(0);
                    byte type = (byte) cursor.getInt(2);
                    long timestamp = cursor.getLong(3);
                    int count = cursor.getInt(4);

                    byte[] encrypted = cursor.getBlob(1);
                    // 超过三天或重试次数达到上限的记录直接删除
                    if ((timestamp != 0 && (cur - timestamp) > 259200000L) || count >= PushSettings.messageRetryLimit - 1) {
                        removeById(id, true);
                    } else {
                        // new String decodes with the platform default charset; count is not a
                        // constructor argument, so it is set on the next line.
                        CacheEntry cacheEntry = new CacheEntry(id, new String(CheckUtil.decode(encrypted)), type, timestamp);
                        cacheEntry.count = count;
                        messages.add(cacheEntry);
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Closed in finally so the cursor is released even when a row fails to decode.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db) {

    }

    @Override
    public final void onClose() {

    }
}
