/*
 * Finds methods by name and parameter types through reflection, searching a class's declared
 * methods and then each superclass in turn. parametersMatch decides compatibility and treats a
 * null requested type as a wildcard. isSubclassOf walks the superclass chain for a bounded number
 * of steps.
 */
package com.igexin.push.check;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Method;
import java.util.Objects;

public final class MethodLookup {
    public static final int DEPTH_LIMIT = 5;

    /**
     * Returns the first match in array order. A null name throws NullPointerException through
     * requireNonNull.
     */
    private static Method findMethodIn(Method[] methods, String name, Class<?>[] params) {
        Objects.requireNonNull(name, StringDecoder.decode("").intern());
        for (Method m : methods) {
            if (m.getName().equals(name) && parametersMatch(m.getParameterTypes(), params)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Tests at most depth classes, starting with clazz itself: depth 1 compares only clazz, and
     * depth 0 always returns false. Interfaces never match, because only superclasses are walked.
     */
    private static boolean isSubclassOf(Class<?> clazz, Class<?> parent, int depth) {
        Class<?> current = clazz;
        int remaining = depth;
        while (current != null && parent != null && remaining > 0) {
            if (current == parent) {
                return true;
            }
            if (current.getSuperclass() == null) {
                return false;
            }
            current = current.getSuperclass();
            remaining--;
        }
        return false;
    }

    // A null entry in the requested types matches any declared parameter
    private static boolean parametersMatch(Class<?>[] declaredParams, Class<?>[] requestParams) {
        // A null parameter array is treated like an empty one on either side.
        if (declaredParams == null) {
            return requestParams == null || requestParams.length == 0;
        }
        if (requestParams == null) {
            return declaredParams.length == 0;
        }
        if (declaredParams.length != requestParams.length) {
            return false;
        }
        for (int i = 0; i < declaredParams.length; i++) {
            // The requested type must be assignable to the declared one, so requesting Integer
            // matches a Number parameter but not the reverse.
            if (requestParams[i] == null || declaredParams[i].isAssignableFrom(requestParams[i])) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Finds private and inherited methods and makes the match accessible. A class with no
     * superclass and no match ends the search with NoSuchMethodException.
     */
    private static Method findMethod(Class<?> clazz, String name, Class<?>... params) throws NoSuchMethodException {
        Class<?> current = clazz;
        while (true) {
            Method[] methods = current.getDeclaredMethods();
            Method found = findMethodIn(methods, name, params);
            if (found != null) {
                found.setAccessible(true);
                return found;
            }
            if (current.getSuperclass() == null) {
                throw new NoSuchMethodException();
            }
            current = current.getSuperclass();
        }
    }
}
