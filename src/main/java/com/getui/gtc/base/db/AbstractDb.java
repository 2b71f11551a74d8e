package com.getui.gtc.base.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.getui.gtc.base.GtcProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * One SQLite database of the SDK: subclasses name it and give its version; the tables added
 * to it are created with it and fill their caches once it is open.
 */
public abstract class AbstractDb {

    private final List<AbstractTable> tables = new ArrayList<>();
    private SQLiteOpenHelper helper;

    public abstract String getDbName();

    public abstract int getVersion();

    public final synchronized <T extends AbstractTable> T addTable(T table) {
        table.db = this;
        tables.add(table);
        return table;
    }

    synchronized SQLiteOpenHelper helper() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(GtcProvider.context(), getDbName(), null, getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (AbstractTable table : tables) {
                        db.execSQL(table.createSql());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    for (AbstractTable table : tables) {
                        db.execSQL("DROP TABLE IF EXISTS " + table.getTableName());
                    }
                    onCreate(db);
                }
            };
        }
        return helper;
    }

    /** Opens the database and lets every table load its cache. */
    public final void open() {
        for (AbstractTable table : new ArrayList<>(tables)) {
            table.initCache();
        }
    }
}
