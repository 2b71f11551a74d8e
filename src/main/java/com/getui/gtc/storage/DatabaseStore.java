/*
 * Reads one stored blob from a local SQLite database and turns it into a string. It gives null
 * when the database file is absent, no row matches, the blob is null or anything throws. The
 * nested helper only opens the database by name and version and creates no tables, so reads rely
 * on the file already holding the expected table.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.storage.crypto.ByteCipher;
import com.getui.gtc.storage.crypto.FileUtils;
import com.getui.gtc.logging.AppLogger;

public final class DatabaseStore {
    private static DatabaseHelper dbHelper;

    /**
     * Reads the first matching blob from the local database and decrypts it with a key
     * derived from the package name.
     */
    public static String readFromDatabase(Context context) {
        // Checked first because getReadableDatabase would otherwise create the database file, and
        // it would hold no tables since onCreate adds none.
        if (!context.getDatabasePath(StringDecoder._se_v1("").intern()).exists()) {
            return null;
        }
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern()}, StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern()}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    // Only the first row's first column is used. The key comes from the package
                    // name, and the resulting bytes become a String in the platform default
                    // charset.
                    return new String(ByteCipher.encrypt(data, FileUtils.digestHex(context.getPackageName())));
                }
            }
        } catch (Exception e) {
            AppLogger.warnThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                // The helper stays cached in the static field, so the next call reopens the
                // database through it.
                db.close();
            }
        }
        return null;
    }

    public static final class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 5;

        public DatabaseHelper(Context context) {
            super(context, StringDecoder._se_v1("").intern(), null, DATABASE_VERSION);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
