package com.igexin.push.core.config;

import android.database.sqlite.SQLiteDatabase;

/** What keeps its state in the SDK's database: it loads its rows when the database opens. */
public interface DbCallback {
    void load(SQLiteDatabase db);

    default void onUpgrade(SQLiteDatabase db) {
    }

    default void onClose() {
    }

    default void onDestroy() {
    }

    default void saveAll(SQLiteDatabase db) {
    }
}
