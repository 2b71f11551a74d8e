/*
 * Stores rows keyed by an integer and mirrors their timestamp, expiry and status columns in
 * in-memory sparse arrays, so reads come from memory instead of the database. initCache loads
 * every row into the arrays. Each put writes a row through replace and updates memory only when
 * the write does not return -1. Timestamp and expiry are stored as strings and parsed back as
 * longs.
 */
package com.getui.gtc.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.logging.AppLogger;

/**
 * 部分缓存内容,减少数据库访问
 */
public class CacheTable extends AbstractTable {

  /**
   * Maps an integer key to its value; the getters read a missing key as 0.
   */
  private SparseArray<Long> timestampCache = new SparseArray<>();
  private SparseArray<Long> expiryCache = new SparseArray<>();
  private SparseIntArray statusCache = new SparseIntArray();

  public final long getTimestamp(int position) {
    Long array = timestampCache.get(position);
    // Returns 0 for keys that were never stored or whose stored value failed to parse.
    return array == null ? 0 : array;
  }

  public final void putTimestamp(int position, long timestamp) {
    ContentValues values = new ContentValues();
    values.put(StringDecoder._se_v1("").intern(), position);
    values.put(StringDecoder._se_v1("").intern(), String.valueOf(timestamp));
    // replace returns -1 on failure, and the cache is updated only after a successful write so
    // memory does not get ahead of the table.
    if (replace(null, values) != -1) {
      timestampCache.put(position, timestamp);
    }
  }

  public final void putTimestampWithStatus(int position, long expiry, int status) {
    ContentValues values = new ContentValues();
    values.put(StringDecoder._se_v1("").intern(), position);
    values.put(StringDecoder._se_v1("").intern(), String.valueOf(expiry));
    values.put(StringDecoder._se_v1("").intern(), status);
    if (replace(null, values) != -1) {
      expiryCache.put(position, expiry);
      statusCache.put(position, status);
    }
  }

  public final long getExpiry(int position) {
    Long array = expiryCache.get(position);
    return array == null ? 0 : array;
  }

  public final int getStatus(int position) {
    // SparseIntArray.get returns 0 for absent keys, so an unknown key reads as status 0.
    return statusCache.get(position);
  }

  @Override
  public String createSql() {
    return StringDecoder
        ._se_v1("")
        .intern();
  }

  @Override
  public String getTableName() {
    return StringDecoder._se_v1("").intern();
  }

  @Override
  public void initCache() {
    String statusKey = StringDecoder._se_v1("").intern();
    String expiryKey = StringDecoder._se_v1("").intern();
    String timestampKey = StringDecoder._se_v1("").intern();
    String keyKey = StringDecoder._se_v1("").intern();

    Cursor c = null;
    try {
      // The null selection and arguments select all rows.
      c = query(new String[]{keyKey, timestampKey, expiryKey, statusKey}, null, null);
      if (c != null) {
        while (c.moveToNext()) {
          int key = c.getInt(c.getColumnIndex(keyKey));
          // Each field is parsed separately, so a malformed timestamp string still lets the expiry
          // and status of the same row load.
          try {
            long value = Long.parseLong(c.getString(c.getColumnIndex(timestampKey)));
            timestampCache.put(key, value);
          } catch (Exception e) {
          }
          try {
            long value = Long.parseLong(c.getString(c.getColumnIndex(expiryKey)));
            expiryCache.put(key, value);
          } catch (Exception e) {
          }
          int status = c.getInt(c.getColumnIndex(statusKey));
          statusCache.put(key, status);
        }
      }
    } catch (Exception e) {
      // A query or cursor failure is logged and leaves the cache holding the rows read before it.
      AppLogger.warnThrowable(e);
    } finally {
      // Closing the cursor in finally releases it even when iteration throws.
      if (c != null) {
        c.close();
      }
    }
  }
}
