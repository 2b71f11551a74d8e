/*
 * Works out a numeric source type once per process and exposes it through a singleton. The
 * constructor first reads an integer setting through Hasher. When that gives 0, it reads a string
 * setting, takes the part after a separator, and looks that part up in a table that maps codes 1
 * through 12 to names. The resolved code, or 0 when nothing matches, is logged and kept in type.
 */
package com.huawei.updatesdk.util2;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.util.check.Hasher;

import java.util.HashMap;
import java.util.Map;

public final class SourceType
{
  private static final Map<Integer, String> SOURCE_NAMES = new HashMap<>();
  private int type = 0;
  
  static
  {
    SOURCE_NAMES.put(Integer.valueOf(1), StringDecoder._se_v1("").intern());
    SOURCE_NAMES.put(Integer.valueOf(2), StringDecoder._se_v1("").intern());
    SOURCE_NAMES.put(Integer.valueOf(3), StringDecoder._se_v1("").intern());
    String sharedName = StringDecoder._se_v1("").intern();
    // Codes 4 and 5 share one name, so a name lookup may return either code, depending on HashMap
    // iteration order.
    SOURCE_NAMES.put(Integer.valueOf(4), sharedName);
    SOURCE_NAMES.put(Integer.valueOf(5), sharedName);
    SOURCE_NAMES.put(Integer.valueOf(6), StringDecoder._se_v1("").intern());
    SOURCE_NAMES.put(Integer.valueOf(7), StringDecoder._se_v1("").intern());
    SOURCE_NAMES.put(Integer.valueOf(8), StringDecoder._se_v1("").intern());
    SOURCE_NAMES.put(Integer.valueOf(8), StringDecoder._se_v1("").intern());
    SOURCE_NAMES.put(Integer.valueOf(9), StringDecoder._se_v1("").intern());
    SOURCE_NAMES.put(Integer.valueOf(10), StringDecoder._se_v1("").intern());
    SOURCE_NAMES.put(Integer.valueOf(11), StringDecoder._se_v1("").intern());
    SOURCE_NAMES.put(Integer.valueOf(12), StringDecoder._se_v1("").intern());
  }
  
  // created after the name table is filled, since the constructor reads it
  private static SourceType instance = new SourceType();
  
  private SourceType()
  {
    int fromProperty = readTypeFromProperty();
    int resolved = fromProperty;
    // fall back to matching the configured name when no numeric type is set
    if (fromProperty == 0) {
      resolved = readTypeFromName();
    }
    // Stays 0 when neither the numeric setting nor the name lookup finds a type.
    this.type = resolved;
    String message = StringDecoder._se_v1("").intern() + this.type;
    UpdateLog.info(StringDecoder._se_v1("").intern(), message);
  }
  
  private String parseValue(String value)
  {
    // Only a value that splits into exactly two parts gives a result. A value with no separator or
    // with extra separators returns an empty string, which readTypeFromName treats as no match.
    if (!TextUtils.isEmpty(value))
    {
      String[] parts = value.split(StringDecoder._se_v1("").intern());
      if (parts.length == 2) {
        return parts[1];
      }
    }
    return "";
  }
  
  private int readTypeFromName()
  {
    String name = parseValue(Hasher.getString(StringDecoder._se_v1("").intern(), ""));
    if (!TextUtils.isEmpty(name))
    {
      // Linear search that returns the first code whose name equals the parsed value.
      for (Map.Entry<Integer, String> entry : SOURCE_NAMES.entrySet())
      {
        if (name.equals(entry.getValue())) {
          return entry.getKey().intValue();
        }
      }
    }
    return 0;
  }
  
  private int readTypeFromProperty()
  {
    // 0 is passed as the default, and the constructor reads 0 as "not set" and falls back to the
    // name lookup.
    return Hasher.getInt(StringDecoder._se_v1("").intern(), 0);
  }
  
  public static SourceType getInstance()
  {
    return instance;
  }
  
  public int getType()
  {
    return this.type;
  }
}
