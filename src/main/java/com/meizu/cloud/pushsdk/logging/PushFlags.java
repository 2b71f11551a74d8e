/*
 * Reads two boolean flags by reflectively calling no-argument static methods. Each returns the
 * InvokeResult as is, so callers must check success before reading value.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.logging.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.logging.reflect.Reflector;

public class PushFlags {
    public static InvokeResult<Boolean> isPushEnabled() {
        Class[] params = new Class[0];
        return Reflector.forName(StringDecoder.decode("")
                .intern()).method(StringDecoder.decode("")
                .intern(), params).invokeStatic();
    }

    public static InvokeResult<Boolean> isPushLogEnabled() {
        Class[] params = new Class[0];
        return Reflector.forName(StringDecoder.decode("")
                .intern()).method(StringDecoder.decode("")
                .intern(), params).invokeStatic();
    }
}
