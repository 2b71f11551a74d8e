/*
 * Names the app's database for AbstractDb and reports schema version 1.
 */
package com.getui.gtc.store;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractDb;

public class AppDatabase extends AbstractDb {

  @Override
  public String getDbName() {
    return StringDecoder._se_v1("").intern();
  }

  @Override
  public int getVersion() {
    return 1;
  }

}
