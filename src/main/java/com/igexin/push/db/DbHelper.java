package com.igexin.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.H7520b0b0;
import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.core.config.ConfigStore;
import com.igexin.push.core.config.DbCallback;
import com.igexin.push.core.config.MessageCache;

/** The SDK's database: on opening, the config store and the message cache load their rows through DbCallback. */
public class DbHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static volatile DbHelper current;
    private final DbCallback[] callbacks = {ConfigStore.getInstance(), MessageCache.getInstance()};

    public DbHelper(Context context) {
        super(context, DbHelper.class.getName(), null, VERSION);
        current = this;
    }

    /** The open database of the running SDK, or null before it was set going. */
    public static SQLiteDatabase open() {
        DbHelper helper = current;
        try {
            return helper == null ? null : helper.getWritableDatabase();
        } catch (RuntimeException e) {
            DebugLog.log(e.toString());
            return null;
        }
    }

    private static void create(SQLiteDatabase db, String table, String keyColumn, String... columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(keyColumn).append(" INTEGER PRIMARY KEY");
        for (String column : columns) {
            sql.append(", ").append(column);
        }
        try {
            db.execSQL(sql.append(')').toString());
        } catch (RuntimeException e) {
            DebugLog.log(e.toString());
        }
    }

    /** The tables and columns go by the names ConfigStore (key, value) and MessageCache (id, data, type, time, count) use. */
    @Override
    public void onCreate(SQLiteDatabase db) {
        create(db, StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        create(db, H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern(),
                H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DbCallback callback : callbacks) {
            callback.onUpgrade(db);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        for (DbCallback callback : callbacks) {
            callback.load(db);
        }
    }

    @Override
    public synchronized void close() {
        for (DbCallback callback : callbacks) {
            callback.onClose();
        }
        super.close();
    }

    private static String where(String[] keys) {
        if (keys == null || keys.length == 0) {
            return null;
        }
        StringBuilder selection = new StringBuilder();
        for (String key : keys) {
            if (selection.length() > 0) {
                selection.append(" and ");
            }
            selection.append(key).append(" = ?");
        }
        return selection.toString();
    }

    /** Rows of table whose keys hold the values (all rows when keys is null), in the given order. */
    public Cursor query(String table, String[] keys, String[] values, String orderBy) {
        return getWritableDatabase().query(table, null, where(keys), values, null, null, orderBy);
    }

    public int delete(String table, String[] keys, String[] values) {
        return getWritableDatabase().delete(table, where(keys), values);
    }

    public int update(String table, ContentValues contentValues, String[] keys, String[] values) {
        return getWritableDatabase().update(table, contentValues, where(keys), values);
    }
}
