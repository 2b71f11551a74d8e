/*
 * Formats download progress and sizes for display, and gives a null-safe check for empty lists.
 * formatSize fills a string resource, looked up by name through ResourceHelper, with the size in
 * megabytes or with a fixed text.
 */
package com.huawei.updatesdk.util2;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FormatUtils
{
  public static int getProgressPercent(long done, long total)
  {
    if (total <= 0L) {
      return 0;
    }
    // A total of zero or less returns 0, which avoids dividing by zero. For example, done 512 and
    // total 2048 gives 25. The cap keeps a done value larger than total from going past 100.
    return Math.min((int)Math.round((double)done / total * 100.0D), 100);
  }
  
  public static String formatPercent(int percent)
  {
    NumberFormat percentFormat = NumberFormat.getPercentInstance();
    percentFormat.setMinimumFractionDigits(0);
    // The percent formatter multiplies by 100, so dividing first makes 25 format as 25% in the
    // default locale.
    return percentFormat.format(percent / 100.0D);
  }
  
  public static String formatSize(Context context, long size)
  {
    String resourceName = StringDecoder._se_v1("").intern();
    if (size == 0L) {
      return context.getString(ResourceHelper.getStringId(context, resourceName), StringDecoder._se_v1("").intern());
    }
    DecimalFormat decimalFormat = null;
    // The thresholds are about a tenth (104857) and a hundredth (10485) of a megabyte. A size of
    // 10485 bytes or less gets no number pattern and shows a fixed text instead.
    if (size > 104857L) {
      decimalFormat = new DecimalFormat(StringDecoder._se_v1("").intern());
    } else if (size > 10485L) {
      decimalFormat = new DecimalFormat(StringDecoder._se_v1("").intern());
    }
    // sizes are shown in megabytes
    return decimalFormat != null ? context.getString(ResourceHelper.getStringId(context, resourceName), decimalFormat.format(size / 1048576.0D))
        : context.getString(ResourceHelper.getStringId(context, resourceName), StringDecoder._se_v1("").intern());
  }
  
  public static boolean isEmpty(List<?> list)
  {
    return (list == null) || (list.size() <= 0);
  }
}
