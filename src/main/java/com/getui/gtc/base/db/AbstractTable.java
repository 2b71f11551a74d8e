package com.getui.gtc.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** One table of an {@link AbstractDb}; subclasses give its name and create statement. */
public abstract class AbstractTable {

    AbstractDb db;

    public abstract String createSql();

    public abstract String getTableName();

    /** Loads what the table keeps in memory; called when its database opens. */
    public void initCache() {
    }

    public SQLiteDatabase getReadableDatabase() {
        return db.helper().getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return db.helper().getWritableDatabase();
    }

    /** Inserts or replaces a row; -1 when it could not be written. */
    public long replace(String nullColumnHack, ContentValues values) {
        try {
            return getWritableDatabase().replace(getTableName(), nullColumnHack, values);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return getReadableDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, null);
    }
}
