/*
 * Printer that writes each message's raw text to the Android log under a prefixed tag, then
 * forwards init and println to the next printer when one is set.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class LogDelegate implements UpdateRecord {
  public UpdateRecord next;

  @Override
  public void init(Context context, String tag) {
    if ((this.next != null)) {
      this.next.init(context, tag);
    }
  }

  @Override
  public void println(String message, int level, String tag, String originMsg) {
    String tmp = StringDecoder._se_v1("").intern() + tag;
    Log.println(level, tmp, originMsg);
    if ((this.next != null)) {
      this.next.println(message, level, tag, originMsg);
    }
  }
}
