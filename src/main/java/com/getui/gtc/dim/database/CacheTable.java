/*
 * Stores one serialized object per id and reads it back with the time it was saved. saveEntry
 * packs the value, encrypts it and Base64-encodes it; text longer than the limit goes to a file in
 * the app cache directory, and the row holds only a marker. loadEntry reverses that chain. Both
 * methods name the file as a hex digest of the id plus a fixed suffix, so the two naming
 * expressions must stay identical.
 */
package com.getui.gtc.dim.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H7520b0b0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.getui.gtc.dim.device2.DimLogger;
import com.getui.gtc.dim.store.CacheEntry;

import java.io.File;

public class CacheTable extends AbstractTable {

    @Override
    public String getTableName() {
        return H7520b0b0._se_v1("").intern();
    }

    @Override
    public String createSql() {
        return H7520b0b0._se_v1("").intern();
    }

    /**
     * Returns null when no row matches or when any step throws; only the first matching row is
     * read, and failures are logged instead of thrown.
     */
    public final CacheEntry loadEntry(String id) {
        CacheEntry entry = null;

        String columnValue = H7520b0b0._se_v1("").intern();
        String columnTimestamp = H7520b0b0._se_v1("").intern();

        Cursor c = null;

        try {

            String selection = H7520b0b0._se_v1("").intern();
            String table = H7520b0b0._se_v1("").intern();
            String[] columns = new String[]{columnTimestamp, columnValue};
            String[] selectionArgs = new String[]{String.valueOf(id)};

            c = getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, null);

            if (c != null && c.moveToNext()) {
                String str = c.getString(c.getColumnIndex(columnValue));
                long tm = c.getLong(c.getColumnIndex(columnTimestamp));

                c.close();

                // 标记表示内容存于缓存目录的文件中
                if (!TextUtils.isEmpty(str) && str.equals(H7520b0b0._se_v1("").intern())) {
                    // This file name must match the one saveEntry writes; if the file is absent,
                    // the marker text itself goes on to decoding.
                    File f = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(H7520b0b0._se_v1("").intern(), (id + H7520b0b0._se_v1("").intern()).getBytes()));

                    if (f.exists()) {
                        str = new String(DeviceUtils.readFileBytes(f));
                    }
                }

                // Undoes saveEntry in reverse order: Base64 text, then decryption, then unpacking
                // into the stored object.
                byte[] buffer = Base64.decode(str, Base64.DEFAULT);
                Object data = DeviceUtils.unpack(SecureCryptTools.getInstance().decrypt(buffer));
                entry = new CacheEntry(data, tm);
            }
        } catch (Throwable t) {
            DimLogger.warn(t);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return entry;
    }

    /**
     * Returns true only when replace reports a row id other than -1; an exception during packing,
     * encryption or file writing also yields false.
     */
    public final boolean saveEntry(String id, Object data) {
        long rst = -1;

        try {
            byte[] buffer = DeviceUtils.pack(data);
            String str = Base64.encodeToString(SecureCryptTools.getInstance().encrypt(buffer), Base64.DEFAULT);

            // The limit counts characters of the Base64 text: a 3,000,000-character string goes to
            // the file, while a 2,000,000-character one stays in the row.
            long maxLen = 2087152L;

            // 内容过大时写入缓存目录的文件, 表中仅存标记
            if (str.length() > maxLen) {
                DeviceUtils.writeBytesToFile(str.getBytes(), new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(H7520b0b0._se_v1("").intern(), (id + H7520b0b0._se_v1("").intern()).getBytes())));
                str = H7520b0b0._se_v1("").intern();
            }

            ContentValues cv = new ContentValues();

            cv.put(H7520b0b0._se_v1("").intern(), id);
            // The save time is in epoch milliseconds, and loadEntry returns it as the entry's
            // timestamp.
            cv.put(H7520b0b0._se_v1("").intern(), System.currentTimeMillis());
            cv.put(H7520b0b0._se_v1("").intern(), str);

            // SQLite replace deletes any row that conflicts on a unique constraint before
            // inserting, so saving the same key again overwrites it instead of failing.
            rst = replace(null, cv);
        } catch (Throwable t) {
            DimLogger.warn(t);
        }

        return rst != -1;
    }
}
