/*
 * Declares the cache database at schema version 1, named by the string helper.
 */
package com.getui.gtc.dim.database;

import apkmanager.stringen.v1.H7520b0b0;

import com.getui.gtc.base.db.AbstractDb;

public class CacheDatabase extends AbstractDb {

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getDbName() {
        return H7520b0b0._se_v1("").intern();
    }
}
