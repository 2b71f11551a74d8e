/*
 * Fetches an IBinder from a Bundle through a Bundle method found by reflection, looked up once and
 * cached in static fields.
 */
package com.quaberel.sdk.system;

import android.os.Bundle;
import android.os.IBinder;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BundleCompat {
	public static final class BinderLookup {
		private static Method binderMethod;
		private static boolean lookupDone = false;

		public static IBinder getBinder(Bundle bundle, String key) {
			// Resolve the reflective accessor only once
			if (!lookupDone) {
				try {
					binderMethod = Bundle.class.getMethod(
						StringDecoder.decode("").intern(),
						new Class<?>[]{String.class});
					binderMethod.setAccessible(true);
				} catch (NoSuchMethodException ignored) {
				}
				lookupDone = true;
			}
			if (binderMethod != null) {
				try {
					return (IBinder) binderMethod.invoke(bundle, new Object[]{
						key});
				} catch (IllegalAccessException | IllegalArgumentException |
						InvocationTargetException ex) {
					// With the method cleared and lookupDone still true, every later call returns
					// null without another lookup.
					binderMethod = null;
					return null;
				}
			}
			return null;
		}
	}
}
