/*
 * Counts the rows a query returns through the dispatcher's shared database helper, and returns 0
 * when the query yields no cursor or throws.
 */
package com.igexin.push.check;

import android.database.Cursor;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.core.MessageDispatcher;

public final class RecordCounter {
    private static final String EMPTY = "";

    public static int countRecords() {
        Cursor cursor = null;
        try {
            cursor = MessageDispatcher.Holder.getInstance().dbHelper.query(StringDecoder.decode("").intern(), null, null, null);
            if (cursor != null) {
                return cursor.getCount();
            }
        } catch (Throwable t) {
            DebugLog.log(StringDecoder.decode("").intern());
        } finally {
            // Closes the cursor on every path, including after the early return of its count.
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
}
