/*
 * Reads public key and name data from a package file by reflectively calling a parse method and
 * reading two declared fields of its result. loadSignatures drives the flow: invokeParseMethod
 * yields the parsed object, and getFieldValue pulls each field by name. Each value is kept only if
 * it has the expected ArrayMap or ArraySet type. The reflective exceptions these helpers catch are
 * logged through ErrorLogger and turned into null, leaving the matching SignatureInfo fields null.
 */
package com.huawei.updatesdk.signature;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.base.log.core.impl.ErrorLogger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.PublicKey;

class PackageSignatures {

    /**
     * Either field stays null when parsing or the field lookup fails, or when the value has
     * another type.
     */
    public static class SignatureInfo {
        public ArrayMap<String, ArraySet<PublicKey>> publicKeys = null;
        public ArraySet<String> names = null;
    }

    /**
     * Always returns a SignatureInfo, never null.
     */
    public static SignatureInfo loadSignatures(File file) {
        SignatureInfo signatureInfo = new SignatureInfo();
        Object invokeParseMethod = invokeParseMethod(file);
        if (invokeParseMethod != null) {
            Object fieldValue = getFieldValue(invokeParseMethod, StringDecoder.decode("").intern());
            // instanceof also rejects null, and the raw cast that follows does not check element
            // types.
            if (fieldValue instanceof ArrayMap) {
                signatureInfo.publicKeys = (ArrayMap) fieldValue;
            }
            fieldValue = getFieldValue(invokeParseMethod, StringDecoder.decode("").intern());
            if (fieldValue instanceof ArraySet) {
                signatureInfo.names = (ArraySet) fieldValue;
            }
        }
        return signatureInfo;
    }

    // Parses the package file reflectively; returns null and logs on failure.
    private static Object invokeParseMethod(File file) {
        // tag is shared by every log message this method writes.
        String tag = StringDecoder.decode("").intern();
        String intern = StringDecoder.decode("").intern();
        String message;
        try {
            Class cls = Class.forName(intern);
            String intern2 = StringDecoder.decode("").intern();
            // Looks up a declared method taking File and int on the named class, creates an
            // instance with its no-argument constructor, and calls the method on it with the file
            // and 0.
            return cls.getDeclaredMethod(intern2, File.class, int.class).invoke(cls.newInstance(), file, 0);
        } catch (ClassNotFoundException e) {
            message = StringDecoder.decode("").intern();
        } catch (NoSuchMethodException e) {
            message = StringDecoder.decode("").intern();
        } catch (InstantiationException e) {
            message = StringDecoder.decode("").intern();
        } catch (IllegalAccessException e) {
            message = StringDecoder.decode("").intern();
        } catch (InvocationTargetException e) {
            // Raised when the parse method itself threw.
            message = StringDecoder.decode("").intern();
        } catch (Exception e) {
            // Only this catch-all branch appends the exception message to the log text.
            message = StringDecoder.decode("").intern() + e.getMessage();
        }
        // Reached only after a catch, since a successful try returns directly.
        ErrorLogger.log(tag, message);
        return null;
    }

    private static Object getFieldValue(Object obj, String str) {
        String str2 = StringDecoder.decode("").intern();
        String intern = StringDecoder.decode("").intern();
        String intern2;
        try {
            // The field is resolved on the named class rather than on obj's runtime class, then
            // read from obj.
            return Class.forName(intern).getDeclaredField(str).get(obj);
        } catch (ClassNotFoundException e) {
            intern2 = StringDecoder.decode("").intern();
        } catch (NoSuchFieldException e) {
            intern2 = StringDecoder.decode("").intern();
        } catch (IllegalAccessException e) {
            intern2 = StringDecoder.decode("").intern();
        } catch (NoSuchFieldError e) {
            // The linkage error NoSuchFieldError is caught here alongside the checked exceptions.
            intern2 = StringDecoder.decode("").intern();
        }
        ErrorLogger.log(str2, intern2);
        return null;
    }
}
