/*
 * Reads a system property by reflectively invoking a static method that takes one String key. It
 * returns the value cast to String, or null when the call did not succeed.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.logging.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.logging.reflect.Reflector;

public class SystemPropertyReader {

  public static String getSystemProperty(String key) {
    Class[] params = new Class[1];
    params[0] = String.class;
    InvokeResult emmipRet =
        Reflector.forName(StringDecoder.decode("")
            .intern())
            .method(StringDecoder.decode("").intern(), params).invokeStatic(key);
    if (emmipRet.success) {
      return (String) emmipRet.value;
    }
    return null;
  }
}
