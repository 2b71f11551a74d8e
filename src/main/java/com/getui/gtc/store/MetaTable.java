/*
 * Declares a further table for AbstractTable, supplying only its creation SQL and table name, with
 * no cache or accessors.
 */
package com.getui.gtc.store;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractTable;

public class MetaTable extends AbstractTable {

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

}
