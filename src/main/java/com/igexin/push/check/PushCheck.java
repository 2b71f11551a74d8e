/*
 * Gathers the checks the push code relies on: whether the host app's manifest declares the needed
 * components, permissions and metadata, whether the network, Wi-Fi and screen allow work, whether
 * the clock falls in a quiet window or past an expiry, and whether the device brand, SDK level and
 * package names match rule strings held in PushSettings. Nearly every method is a static predicate
 * that reads PushSettings or PushConfig, and many catch any Throwable and return a fixed default
 * instead of failing. updateNetworkState and updateScreenState write results back into PushConfig,
 * and isDebuggable caches its answer in a static field. hasCircularDependency checks a JSON
 * configuration by building a dependency graph and pruning it with reference counts through
 * releaseNode.
 */
package com.igexin.push.check;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.foundation.core.log.user.LogService;
import com.igexin.push.config.PushSettings;
import com.igexin.push.core.CoreConstants;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.model.DependencyNode;
import com.igexin.sdk.GActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushActivity;
import com.igexin.sdk.PushReceiver;
import com.igexin.sdk.PushService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushCheck {
	private static final String	TAG		= "";
	/**
	 * Tri-state cache for isDebuggable: null means not yet computed, 1 means debuggable and -1
	 * means not. It is set once and never reset, so later calls ignore the context they are given.
	 */
	private static Integer	isdebuggable;

	/**
	 * setPackage limits the query to services in the calling app's own package. The first match
	 * with a non-empty class name wins. No match, or any Throwable from the package manager, gives
	 * null.
	 */
	private static String resolveServiceName(Context context, String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(context.getPackageName());
		try {
			List<ResolveInfo> resInfo = context.getPackageManager().queryIntentServices(intent, 0);
			if (null != resInfo) {
				Iterator<ResolveInfo> localIterator = resInfo.iterator();
				while (localIterator.hasNext()) {
					ResolveInfo info = (ResolveInfo) localIterator.next();
					if (null == info.serviceInfo || TextUtils.isEmpty(info.serviceInfo.name)) {
						continue;
					}
					return info.serviceInfo.name;
				}
			}
		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * Removes the node, then decrements the reference count of each dependency that is still in
	 * the map, and recurses when a count reaches zero. The key must be present, because the node
	 * read here is used without a null check. Example: with A→B and B→C the counts are B=1 and
	 * C=1. releaseNode(A) drops A, brings B to 0 and removes it, which then brings C to 0 and
	 * removes it too.
	 */
	private static void releaseNode(Map<String, DependencyNode> map, String key) {
		DependencyNode node = (DependencyNode) map.get(key);
		map.remove(key);
		for (String childKey : node.dependencies) {
			DependencyNode childNode = (DependencyNode) map.get(childKey);
			// A dependency id that is not a node, or that was already removed, is skipped. An
			// entry listed twice in one list is decremented twice, which matches the two
			// increments it got in hasCircularDependency.
			if (childNode != null) {
				childNode.refCount -= 1;
				if (childNode.refCount == 0)
					releaseNode(map, childKey);
			}
		}
	}

	/**
	 * Returns true only when every probe passes. A false result comes from any of these: a package
	 * list equal to the marker, an installed listed package, a lookup list equal to the marker,
	 * any name the reflective lookup reports, or any Throwable along the way.
	 */
	public static boolean isEnvironmentClean() {
		String separator = StringDecoder._se_v1("").intern();
		String disabledMarker = StringDecoder._se_v1("").intern();
		try {
			// The marker test runs before splitting, so a setting equal to the marker counts as
			// not clean rather than as an empty list.
			if (disabledMarker.equals(PushSettings.blockedPackages)) {
				return false;
			}
			String[] packageNames = PushSettings.blockedPackages.split(separator);
			for (String pkgName : packageNames) {
				if (isPackageInstalled(pkgName)) {
					return false;
				}
			}

			if (disabledMarker.equals(PushSettings.blockedLookupNames)) {
				return false;
			}

			String[] lookupNames = PushSettings.blockedLookupNames.split(separator);
			// Loads a class and its public one-String-argument method by decoded names. Each name
			// is then tried through probeMethod, which passes lookupClass as the receiver.
			Class<?> lookupClass = Class.forName(StringDecoder._se_v1("").intern());
			Method lookupMethod = lookupClass.getMethod(StringDecoder._se_v1("").intern(), new Class[] { String.class });
			lookupMethod.setAccessible(true);
			for (String name : lookupNames) {
				if (probeMethod(lookupClass, lookupMethod, name))
					return false;
			}
		} catch (Throwable e) {
			return false;
		}
		return true;
	}

	/**
	 * The window starts at quietStartHour and lasts quietDurationHours, with the end hour wrapped
	 * once past 24. The hour comes from a Calendar in the default time zone. A duration of 0 turns
	 * the check off.
	 */
	public static boolean isInQuietHours(long now) {

		if (PushSettings.quietDurationHours == 0) {
			return false;
		}

		Date date = new Date(now);
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		int hour = ca.get(Calendar.HOUR_OF_DAY);
		int end;

		int realEnd = PushSettings.quietStartHour + PushSettings.quietDurationHours;
		if (realEnd >= 24)
			end = realEnd - 24;
		else
			end = realEnd;

		// Same-day window. Example: start 9 and duration 3 give end 12, so hours 9, 10 and 11 are
		// quiet.
		if (PushSettings.quietStartHour < end) {
			if (hour >= PushSettings.quietStartHour && hour < end)
				return true;
		}

		// the quiet period wraps past midnight
		else if (PushSettings.quietStartHour > end) {
			// Example: start 22 and duration 8 give realEnd 30 and end 6, so hours 0–5 and 22–23
			// are quiet. When start equals end, as with a 24-hour duration, neither branch matches
			// and the result is false.
			if (hour >= 0 && hour < end)
				return true;
			else if (hour >= PushSettings.quietStartHour && hour < 24)
				return true;
		}

		return false;
	}

	public static boolean isDebuggable(Context ctx) {

		if (isdebuggable == null) {
			// Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE, the android:debuggable manifest attribute.
			isdebuggable = (0 != (ctx.getApplicationInfo().flags & 2)) ? Integer.valueOf(1) : Integer.valueOf(-1);
		}

		return isdebuggable.intValue() > 0 ? true : false;

	}

	/**
	 * True only when an activity for cmd resolves in this context and its declared theme resource
	 * is exactly Theme_Translucent_NoTitleBar. Each failure logs an error and returns false. A
	 * null context also returns false, and so does any Throwable, including NameNotFoundException
	 * from getActivityInfo.
	 */
	public static boolean isActivityRegistered(Context ctx, Class<?> cmd) {
		try {
			if (ctx == null) {
				Log.e(TAG, StringDecoder._se_v1("").intern());
				return false;
			}

			PackageManager pm = ctx.getPackageManager();
			List<?> list = pm.queryIntentActivities(new Intent(ctx, cmd), 0);
			if (list == null || list.size() <= 0) {
				Log.e(TAG,
						new StringBuilder(StringDecoder._se_v1("").intern()).append(cmd.getName())
								.append(StringDecoder._se_v1("").intern()).toString());
				return false;
			}

			ActivityInfo info = pm.getActivityInfo(new ComponentName(ctx.getPackageName(), cmd.getName()),
					PackageManager.GET_META_DATA);

			// ActivityInfo.theme holds the activity's own theme attribute. An activity that leaves
			// its theme to the application fails this test.
			if (info.theme != android.R.style.Theme_Translucent_NoTitleBar) {
				Log.e(TAG, new StringBuilder(cmd.getName()).append(StringDecoder._se_v1("").intern()).toString());
				return false;
			}

		} catch (Throwable e) {
			DebugLog.log(new StringBuilder(TAG).append(StringDecoder._se_v1("").intern()).append(e.toString())
					.toString());
			return false;
		}

		return true;
	}

	/**
	 * True when at least one service answers the intent. A null context, an empty or null result,
	 * or any Throwable gives false.
	 */
	public static boolean canResolveService(Intent cmdIntent, Context ctx) {
		if (ctx == null) {
			return false;
		}

		try {
			List<?> list = ctx.getPackageManager().queryIntentServices(cmdIntent, 0);
			if (list == null || list.size() <= 0) {
				return false;
			}
		} catch (Throwable e) {
			DebugLog.log(new StringBuilder(TAG).append(StringDecoder._se_v1("").intern()).append(e.toString())
					.toString());
			return false;
		}

		return true;

	}

	/**
	 * Both a non-null return and any thrown exception count as found. Only a normal null return
	 * counts as absent, so isEnvironmentClean fails closed when a lookup errors.
	 */
	private static boolean probeMethod(Class<?> targetClass, Method method, String name) {
		Object result;
		try {
			result = method.invoke(targetClass, name);
		} catch (Exception e) {
			return true;
		}
		return null != result;
	}

	/**
	 * Reads PushConfig.appContext, so that must be set first. If it is null, the resulting
	 * exception is caught as Exception and the answer is false.
	 */
	public static boolean hasLaunchIntent(String packageName) {
		try {
			Intent intentIgnor = PushConfig.appContext.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intentIgnor != null) {
				return true;
			}
		} catch (Exception ignor) {
			return false;
		}
		return false;
	}

	/**
	 * With a null component, this checks that the class named by CoreConstants.serviceClassName
	 * loads and resolves as a service. Otherwise it checks that the given class resolves and can
	 * be loaded by name. Any failure, including ClassNotFoundException, is logged and gives false.
	 */
	private static <T extends Service> boolean checkComponent(String tag, Context context, Class<T> component) {
		try {
			if (component == null) {
				if (!canResolveService(new Intent(context, Class.forName(CoreConstants.serviceClassName)), context)) {
					Log.e(tag, StringDecoder._se_v1("").intern());
					return false;
				}
			} else {
				// This branch only picks a different log message for the core service class,
				// because the check that follows tests resolution again for every non-null
				// component.
				if (CoreConstants.serviceClassName.equals(component.getName())
						&& !canResolveService(new Intent(context, component), context)) {
					Log.e(tag, StringDecoder._se_v1("").intern());
					return false;
				}

				if (component != null && !canResolveService(new Intent(context, component), context)) {
					Log.e(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(component.getName())
							.append(StringDecoder._se_v1("").intern()).toString());
					return false;
				}
			}
			if (component != null) {
				Class.forName(component.getName());
			}

		} catch (Throwable e) {
			Log.e(TAG, e.toString());
			DebugLog.log(new StringBuilder(TAG).append(StringDecoder._se_v1("").intern()).append(e.toString())
					.toString());
			return false;
		}

		return true;
	}

	/**
	 * Reads an array from configData and turns each element that has both an id and a type into a
	 * node. The node's dependency ids are gathered by type. A repeated id returns true at once.
	 * Elements without an id or type are left out of the graph. Any parse or cast error is logged
	 * and read as no cycle (false).
	 */
	public static boolean hasCircularDependency(JSONObject configData) {
		String fourthTypeFirstKey = StringDecoder._se_v1("").intern();
		HashMap<String, DependencyNode> map = new HashMap<String, DependencyNode>();
		String idKey = StringDecoder._se_v1("").intern();
		String typeKey = StringDecoder._se_v1("").intern();
		String nestedListKey = StringDecoder._se_v1("").intern();
		String fourthTypeSecondKey = StringDecoder._se_v1("").intern();
		String thirdTypeSecondKey = StringDecoder._se_v1("").intern();
		String secondTypeKey = StringDecoder._se_v1("").intern();
		String thirdTypeFirstKey = StringDecoder._se_v1("").intern();
		String fifthTypeKey = StringDecoder._se_v1("").intern();
		String dependencyKey = StringDecoder._se_v1("").intern();
		try {
			JSONArray jsonArray = configData.getJSONArray(StringDecoder._se_v1("").intern());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject element = (JSONObject) jsonArray.get(i);
				DependencyNode node = new DependencyNode();
				if (!element.has(idKey)) {
					continue;
				}

				if (map.containsKey(element.getString(idKey))) {
					return true;
				}

				node.id = element.getString(idKey);
				List<String> pres = new ArrayList<String>();

				// An element with an id but no type is never added, so references to its id are
				// ignored later.
				if (!element.has(typeKey)) {
					continue;
				}

				String type = element.getString(typeKey);

				String dependency;
				boolean comparison = StringDecoder._se_v1("").intern().equals(type);
				// First type: gathers the dependency value from each nested object in the nested
				// list, then from the element itself.
				if (comparison) {
					if (element.has(nestedListKey)) {
						JSONArray array = element.getJSONArray(nestedListKey);
						for (int j = 0; j < array.length(); j++) {
							if (((JSONObject) array.get(j)).has(dependencyKey)) {
								pres.add(((JSONObject) array.get(j)).getString(dependencyKey));
							}
						}
					}

					if (element.has(dependencyKey)) {
						dependency = element.getString(dependencyKey);
						pres.add(dependency);
					}
				}

				else if (StringDecoder._se_v1("").intern().equals(type)) {
					if (element.has(secondTypeKey)) {
						pres.add(element.getString(secondTypeKey));
					}

					if (element.has(dependencyKey)) {
						dependency = element.getString(dependencyKey);
						pres.add(dependency);
					}
				}

				else if (StringDecoder._se_v1("").intern().equals(type)) {
					if (element.has(thirdTypeFirstKey)) {
						pres.add(element.getString(thirdTypeFirstKey));
					}

					if (element.has(thirdTypeSecondKey)) {
						dependency = element.getString(thirdTypeSecondKey);
						pres.add(dependency);
					}
				}

				else if (StringDecoder._se_v1("").intern().equals(type)) {
					if (element.has(fourthTypeFirstKey)) {
						pres.add(element.getString(fourthTypeFirstKey));
					}

					if (element.has(fourthTypeSecondKey)) {
						pres.add(element.getString(fourthTypeSecondKey));
					}

					if (element.has(dependencyKey)) {
						dependency = element.getString(dependencyKey);
						pres.add(dependency);
					}
				}

				else if (StringDecoder._se_v1("").intern().equals(type)) {
					if (element.has(fifthTypeKey)) {
						pres.add(element.getString(fifthTypeKey));
					}

					if (element.has(dependencyKey)) {
						dependency = element.getString(dependencyKey);
						pres.add(dependency);
					}
				}

				else if (!StringDecoder._se_v1("").intern().equals(type) && element.has(dependencyKey)) {
					dependency = element.getString(dependencyKey);
					pres.add(dependency);
				}

				node.dependencies = pres;
				map.put(node.id, node);
			}

			// Nodes nobody depends on start the pruning; whatever is left afterwards lies on a cycle
			List<DependencyNode> zeroPres = new ArrayList<DependencyNode>(map.values());
			// Counts incoming edges. Each reference to a known id bumps that node's refCount and
			// removes it from the root list. References to unknown ids are ignored, so a dangling
			// dependency never forms a cycle.
			Set<?> entrys = map.entrySet();
			Iterator<?> localIterator = entrys.iterator();
			while (localIterator.hasNext()) {
				Entry<?, ?> entry = (Entry<?, ?>) localIterator.next();
				List<String> pres = ((DependencyNode) entry.getValue()).dependencies;
				if (pres == null) {
					continue;
				}
				Iterator<String> localIterator_ = pres.iterator();
				while (localIterator_.hasNext()) {
					String element = (String) localIterator_.next();
					DependencyNode node = (DependencyNode) map.get(element);
					if (node != null) {
						node.refCount += 1;
						if (zeroPres.contains(node)) {
							zeroPres.remove(node);
						}
					}
				}
			}

			// A root has no incoming edges, so it is never a child decremented by another release
			// and is still in the map when released here. Example: A→B, B→A and C→A give counts
			// A=2, B=1, C=0. Releasing C leaves A at 1, so A and B remain.
			Collection<?> values = zeroPres;
			Iterator<?> iterator = values.iterator();
			while (iterator.hasNext()) {
				DependencyNode value = (DependencyNode) iterator.next();
				releaseNode(map, value.id);
			}

			// Remaining nodes include cycle members and anything depended on only by them.
			// Example: with A↔B and A→D, node D also stays.
			if (map.size() > 0) {
				DebugLog.log(new StringBuilder(TAG).append(StringDecoder._se_v1("").intern()).toString());
				return true;
			}

			return false;
		} catch (Throwable e) {
			DebugLog.log(new StringBuilder(TAG).append(StringDecoder._se_v1("").intern()).append(e.toString())
					.toString());
		}
		return false;
	}

	/**
	 * Maps a condition name to a result from the two flags: argA alone, argB alone, OR, or AND.
	 * Two different names both give AND. An empty or unrecognised condition gives false.
	 */
	private static boolean evaluateCondition(boolean argA, boolean argB, String condition) {

		if (TextUtils.isEmpty(condition)) {
			return false;
		}

		boolean res = false;

		if (StringDecoder._se_v1("").intern().equals(condition)) {
			res = argA;
		} else if (StringDecoder._se_v1("").intern().equals(condition)) {
			res = argA && argB;
		} else if (StringDecoder._se_v1("").intern().equals(condition)) {
			if (argA || argB) {
				res = true;
			} else {
				res = false;
			}
		} else if (StringDecoder._se_v1("").intern().equals(condition)) {
			res = argA && argB;
		} else if (StringDecoder._se_v1("").intern().equals(condition)) {
			res = argB;
		}

		return res;
	}

	/** Push may run: the app has not turned it off, no stop action holds it, and a delay action's time is past. */
	public static boolean isPushAllowed() {
		return PushConfig.pushOn && PushConfig.enabled && System.currentTimeMillis() >= PushConfig.delayTime;
	}

	/** The server has given this client a session. */
	public static boolean isRegistered() {
		return PushConfig.sessionId != 0L;
	}

	/**
	 * Strictly after PushSettings.expirationTime. A current time equal to it is not yet expired.
	 */
	public static boolean isExpired() {
		long now = System.currentTimeMillis();
		if (now > PushSettings.expirationTime)
			return true;

		return false;
	}

	/**
	 * Calls a no-argument NotificationManager method, looked up by decoded name through
	 * reflection, and returns its boolean. Any failure, such as the method not existing or the
	 * cast failing, falls through to true, so notifications are assumed enabled.
	 */
	public static boolean checkNotificationState(Context ctx) {

		try {
			NotificationManager manager = (NotificationManager) ctx.getSystemService(StringDecoder._se_v1("").intern());
			Method methodCheck = NotificationManager.class.getDeclaredMethod(StringDecoder._se_v1("").intern());
			return (boolean) methodCheck.invoke(manager);
		} catch (Throwable e) {
		}

		return true;
	}

	/**
	 * A null intent or context, an empty result, or any Throwable gives false.
	 */
	public static boolean canResolveActivity(Intent intent, Context ctx) {
		try {
			if (intent != null && ctx != null) {
				List<?> list = ctx.getPackageManager().queryIntentActivities(intent, 0);
				if (null != list && list.size() > 0) {
					return true;
				}
			}
		} catch (Throwable e) {
		}
		return false;
	}

	/**
	 * True when pkg starts with any prefix in the split setting. An empty setting, or one equal to
	 * the decoded marker, turns matching off. A null pkg throws inside the try and gives false.
	 */
	public static boolean matchesPrefixWhitelist(String pkg) {
		try {
			if (TextUtils.isEmpty(PushSettings.packagePrefixes)
					|| StringDecoder._se_v1("").intern().equals(PushSettings.packagePrefixes)) {
				return false;
			}

			List<?> list = Arrays.asList(PushSettings.packagePrefixes.split(StringDecoder._se_v1("").intern()));
			if (list.isEmpty()) {
				return false;
			}
			Iterator<?> localIterator = list.iterator();
			while (localIterator.hasNext()) {
				String prefix = (String) localIterator.next();
				if (pkg.startsWith(prefix)) {
					return true;
				}
			}
		} catch (Throwable localThrowable) {
		}
		return false;
	}

	/**
	 * In a non-debuggable build this returns right after the null check. In a debuggable build
	 * each required item is checked in a fixed order, and the first one missing throws
	 * GetuiPushException. NameNotFoundException during the metadata and permission checks is
	 * swallowed, and those checks are then skipped.
	 */
	public static void checkManifest(Context ctx) throws GetuiPushException {
		if (ctx == null) {
			throw new GetuiPushException(StringDecoder._se_v1("").intern());
		}

		// The application context is used so every later package query refers to the host app
		// rather than a short-lived component.
		ctx = ctx.getApplicationContext();

		if (!isDebuggable(ctx)) {
			return;
		}

		boolean canCheckUpdate = true;

		// canCheckUpdate only ever holds the result of hasNativeLibrary, so a missing native
		// library throws before the manifest is read.
		if (!hasNativeLibrary(ctx)) {
			canCheckUpdate = false;
		}

		if (!canCheckUpdate) {
			throw new GetuiPushException(StringDecoder._se_v1("").intern());
		}

		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo == null || appInfo.metaData == null) {
				throw new GetuiPushException(StringDecoder._se_v1("").intern());
			}
			String metaValue = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
			String fallbackMetaValue = appInfo.metaData.getString(StringDecoder._se_v1("").intern());

			// Either of the two metadata keys is enough. The check fails only when both are empty.
			if (TextUtils.isEmpty(metaValue) && TextUtils.isEmpty(fallbackMetaValue)) {
				throw new GetuiPushException(StringDecoder._se_v1("").intern());
			}
		} catch (PackageManager.NameNotFoundException localNameNotFoundException3) {
		}

		PackageManager pm = ctx.getPackageManager();

		List<?> localList = pm.queryIntentServices(new Intent(ctx, PushService.class), 0);
		if (localList == null || localList.size() == 0) {
			throw new GetuiPushException(StringDecoder._se_v1("").intern());
		}
		// Only the first resolved entry is inspected. If its serviceInfo is null, the process-name
		// check is skipped instead of failing.
		ResolveInfo resolver = (ResolveInfo) localList.get(0);
		if (resolver != null && resolver.serviceInfo != null) {
			if (!resolver.serviceInfo.processName.endsWith(StringDecoder._se_v1("").intern())) {
				throw new GetuiPushException(StringDecoder._se_v1("").intern());
			}
		}

		pm = ctx.getPackageManager();
		localList = pm.queryIntentActivities(new Intent(ctx, GActivity.class), 0);
		if (localList == null || localList.size() == 0) {
			throw new GetuiPushException(StringDecoder._se_v1("").intern());
		}
		ResolveInfo info = (ResolveInfo) localList.get(0);
		if (info != null && info.activityInfo != null) {
			// The activity must run in a process whose name ends with the decoded suffix, and must
			// use the exact translucent no-title theme.
			if (!info.activityInfo.processName.endsWith(StringDecoder._se_v1("").intern())) {
				throw new GetuiPushException(StringDecoder._se_v1("").intern());
			}

			if (info.activityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
				throw new GetuiPushException(StringDecoder._se_v1("").intern());
			}

			// Only GActivity must be exported. The PushActivity checks below test process and
			// theme but not export.
			if (!info.activityInfo.exported) {
				throw new GetuiPushException(StringDecoder._se_v1("").intern());
			}
		}

		pm = ctx.getPackageManager();
		localList = pm.queryIntentActivities(new Intent(ctx, PushActivity.class), 0);
		if (localList == null || localList.size() == 0) {
			throw new GetuiPushException(StringDecoder._se_v1("").intern());
		}
		info = (ResolveInfo) localList.get(0);
		if (info != null && info.activityInfo != null) {
			if (!info.activityInfo.processName.endsWith(StringDecoder._se_v1("").intern())) {
				throw new GetuiPushException(StringDecoder._se_v1("").intern());
			}

			if (info.activityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
				throw new GetuiPushException(StringDecoder._se_v1("").intern());
			}
		}

		pm = ctx.getPackageManager();
		// The receiver only needs to resolve. Its attributes are not inspected.
		localList = pm.queryBroadcastReceivers(new Intent(ctx, PushReceiver.class), 0);
		if (localList == null || localList.size() == 0) {
			throw new GetuiPushException(StringDecoder._se_v1("").intern());
		}

		PackageInfo localPackageInfo = null;
		try {
			localPackageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			if (localPackageInfo != null) {
				String[] localStrings = localPackageInfo.requestedPermissions;
				// A manifest that requests no permissions at all fails here, before any single
				// permission is tested.
				if (localStrings == null || localStrings.length == 0)

				{
					throw new GetuiPushException(StringDecoder._se_v1("").intern());
				}
				List<?> localList2 = Arrays.asList(localStrings);

				// Six permissions are required, and each missing one throws the same way.
				if (!localList2.contains(StringDecoder._se_v1("").intern())) {
					throw new GetuiPushException(StringDecoder._se_v1("").intern());
				}
				if (!localList2.contains(StringDecoder._se_v1("").intern())) {
					throw new GetuiPushException(StringDecoder._se_v1("").intern());
				}
				if (!localList2.contains(StringDecoder._se_v1("").intern())) {
					throw new GetuiPushException(StringDecoder._se_v1("").intern());
				}
				if (!localList2.contains(StringDecoder._se_v1("").intern())) {
					throw new GetuiPushException(StringDecoder._se_v1("").intern());
				}
				if (!localList2.contains(StringDecoder._se_v1("").intern())) {
					throw new GetuiPushException(StringDecoder._se_v1("").intern());
				}
				if (!localList2.contains(StringDecoder._se_v1("").intern())) {
					throw new GetuiPushException(StringDecoder._se_v1("").intern());
				}

			}

		} catch (PackageManager.NameNotFoundException localNameNotFoundException4) {
		}

		// Looks up PushService again through ComponentHelper and reads the first field of its
		// result as ServiceInfo. That service must exist, run in the suffixed process, be
		// exported, and declare no permission.
		ServiceInfo serviceInfos = (ServiceInfo) ComponentHelper.findServiceByClass(ctx, PushService.class).first;
		if (serviceInfos == null) {
			throw new GetuiPushException(StringDecoder._se_v1("").intern());
		}

		if (!serviceInfos.processName.endsWith(StringDecoder._se_v1("").intern())) {
			throw new GetuiPushException(StringDecoder._se_v1("").intern());
		}

		if (!serviceInfos.exported) {
			throw new GetuiPushException(StringDecoder._se_v1("").intern());
		}

		if (!TextUtils.isEmpty(serviceInfos.permission)) {
			throw new GetuiPushException(StringDecoder._se_v1("").intern());
		}

		// GTIntentService only needs to be found. No attributes are checked.
		serviceInfos = (ServiceInfo) ComponentHelper.findServiceByClass(ctx, GTIntentService.class).first;
		if (serviceInfos == null) {
			throw new GetuiPushException(StringDecoder._se_v1("").intern());
		}
	}

	/**
	 * Uses PushConfig.appContext with no catch, so a null context or manager throws to the caller.
	 */
	public static boolean isWifiActive() {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) PushConfig.appContext
				.getSystemService(StringDecoder._se_v1("").intern())).getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Type 1 is ConnectivityManager.TYPE_WIFI. Both CONNECTED and CONNECTING set wifiState to 1,
	 * and every other state sets 0. getNetworkInfo returns null for an unsupported type, and
	 * nothing here catches the resulting exception.
	 */
	public static void updateNetworkState() {
		NetworkInfo.State state = ((ConnectivityManager) PushConfig.appContext
				.getSystemService(StringDecoder._se_v1("").intern())).getNetworkInfo(1).getState();
		if (state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING)
			PushConfig.wifiState = 0;
		else
			PushConfig.wifiState = 1;
	}

	/**
	 * True when the application metadata holds a non-empty value under the decoded key. Any
	 * failure gives false.
	 */
	private static boolean hasMetaData(Context ctx) {
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);

			if (ai != null && ai.metaData != null
					&& !TextUtils.isEmpty(ai.metaData.getString(StringDecoder._se_v1("").intern()))) {
				return true;
			}

		} catch (Throwable ignor) {
		}
		return false;
	}

	/**
	 * Looks for a decoded file name inside the app's nativeLibraryDir. If it is missing, the full
	 * path is logged through LogService before returning false.
	 */
	private static boolean hasNativeLibrary(Context ctx) {
		File file = new File(ctx.getApplicationInfo().nativeLibraryDir, StringDecoder._se_v1("").intern());
		if (!file.exists()) {
			String errorMsg = new StringBuilder(StringDecoder._se_v1("").intern()).append(file.getAbsolutePath())
					.append(StringDecoder._se_v1("").intern()).toString();

			LogService.getInstance().log(new StringBuilder(StringDecoder._se_v1("").intern()).append(TAG)
					.append(StringDecoder._se_v1("").intern()).append(errorMsg).toString());
			return false;
		}

		return true;

	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is absent, so any exception
	 * reads as not installed.
	 */
	private static boolean isPackageInstalled(String pkgName) {
		try {
			PushConfig.appContext.getPackageManager().getPackageInfo(pkgName, 0);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Only the CONNECTED state counts. CONNECTING or no active network gives false. The connection
	 * type is only logged and does not affect the result.
	 */
	public static boolean isNetworkConnected() {
		try {
			ConnectivityManager manager = (ConnectivityManager) PushConfig.appContext
					.getSystemService(StringDecoder._se_v1("").intern());
			if (manager == null) {
				DebugLog.log(new StringBuilder(TAG).append(StringDecoder._se_v1("").intern()).toString());
				return false;
			}

			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			DebugLog.log(new StringBuilder(TAG).append(StringDecoder._se_v1("").intern()).append(networkInfo)
					.toString());
			if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
				DebugLog.log(new StringBuilder(TAG).append(StringDecoder._se_v1("").intern()).toString());
				return false;
			}

			DebugLog.log(new StringBuilder(TAG).append(
					networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? StringDecoder._se_v1("").intern()
							: networkInfo.getType() == ConnectivityManager.TYPE_WIFI
									? StringDecoder._se_v1("").intern()
									: StringDecoder._se_v1("").intern())
					.append(StringDecoder._se_v1("").intern()).toString());
			return true;
		} catch (Throwable localThrowable2) {
			DebugLog.log(new StringBuilder(TAG).append(StringDecoder._se_v1("").intern())
					.append(localThrowable2.toString()).toString());
		}
		return false;
	}

	/**
	 * Compares the current time with a fixed millisecond constant. Equal counts as past.
	 */
	public static boolean isPastCutoff() {
		try {
			long now = System.currentTimeMillis();
			return now >= 1182566108138L;
		} catch (Throwable e) {
		}
		return false;
	}

	/**
	 * Each entry holds a brand, the brand separator, then min and max SDK split by the range
	 * separator. The range is inclusive and the brand is compared case-insensitively. Example: an
	 * entry with min 23 and max 28 matches SDK 26 on that brand, but not SDK 29. Entries missing a
	 * separator or with other than two range parts are skipped. A non-numeric bound throws and
	 * makes the whole result false.
	 */
	public static boolean matchesBrandSdkRange() {
		String brandSeparator = StringDecoder._se_v1("").intern();
		String rangeSeparator = StringDecoder._se_v1("").intern();
		String config = PushSettings.brandSdkRanges;
		if (TextUtils.isEmpty(config))
			return false;

		try {
			String brand;
			String sdkRang;
			String[] split;
			int min;
			int max;
			Iterator<?> locaIterator = Arrays.asList(config.split(StringDecoder._se_v1("").intern()))
					.iterator();
			while (locaIterator.hasNext()) {
				String item = (String) locaIterator.next();
				if (!item.contains(brandSeparator) || !item.contains(rangeSeparator))
					continue;

				brand = item.substring(0, item.indexOf(brandSeparator));
				// The +1 skips exactly one character, so the brand separator must be one character
				// long.
				sdkRang = item.substring(item.indexOf(brandSeparator) + 1);
				split = sdkRang.split(rangeSeparator);
				if (split.length != 2)
					continue;

				min = Integer.parseInt(split[0]);
				max = Integer.parseInt(split[1]);
				if (!Build.BRAND.equalsIgnoreCase(brand) || Build.VERSION.SDK_INT < min
						|| Build.VERSION.SDK_INT > max)
					continue;

				return true;
			}
		} catch (Throwable e) {
			return false;
		}

		return false;
	}

	/**
	 * Stores 1 when PowerManager reports the screen on and 0 otherwise. Nothing here catches a
	 * failure.
	 */
	public static void updateScreenState() {
		PushConfig.screenState = ((PowerManager) PushConfig.appContext
				.getSystemService(StringDecoder._se_v1("").intern())).isScreenOn() ? 1 : 0;
	}

	/**
	 * True when s contains any keyword from the split setting as a substring. An empty s, an empty
	 * setting, or a setting equal to the decoded marker gives false.
	 */
	public static boolean matchesContainsList(String s) {
		try {
			if (TextUtils.isEmpty(s)) {
				return false;
			}

			if (TextUtils.isEmpty(PushSettings.keywords)
					|| StringDecoder._se_v1("").intern().equals(PushSettings.keywords)) {
				return false;
			}

			List<String> list = new ArrayList<String>();
			list.addAll(Arrays.asList(PushSettings.keywords.split(StringDecoder._se_v1("").intern())));
			if (list.isEmpty()) {
				return false;
			}

			for (String str : list) {
				if (s.contains(str)) {
					return true;
				}
			}
		} catch (Throwable e) {
		}

		return false;
	}

	/**
	 * Allows by default: no rules, or no rule matching this device, gives true. A malformed number
	 * in any rule throws and gives false. Each rule has four fields: brand, minimum SDK, model
	 * list, and two booleans. The first rule matching brand, SDK and model decides the result
	 * through evaluateCondition, with ss as the condition name.
	 */
	public static boolean matchesDeviceRule(String ss) {
		String SECPARA_SPLITER = StringDecoder._se_v1("").intern();
		try {
			if (TextUtils.isEmpty(PushSettings.deviceRules)
					|| StringDecoder._se_v1("").intern().equalsIgnoreCase(PushSettings.deviceRules)) {
				return true;
			}

			String[] rules = PushSettings.deviceRules.split(StringDecoder._se_v1("").intern());
			if (rules.length <= 0) {
				return true;
			}

			String brand = Build.BRAND;
			int sdk = Build.VERSION.SDK_INT;
			String model = DeviceInfo.getModel().toLowerCase();
			for (String rule : rules) {
				String[] ruleArray = rule.split(StringDecoder._se_v1("").intern());

				// Rules with any field count other than four are skipped without error.
				if (ruleArray.length == 4) {
					String allowedBrandNames = ruleArray[0];
					int minSdk = Integer.parseInt(ruleArray[1]);

					String allowedModels = ruleArray[2];

					String[] secParas = ruleArray[3].split(SECPARA_SPLITER);
					// The flag field must split into exactly two parts. Boolean.parseBoolean reads
					// anything other than "true", in any case, as false.
					if (brand.equalsIgnoreCase(allowedBrandNames) && sdk >= minSdk && secParas.length == 2) {
						boolean firstFlag = Boolean.parseBoolean(secParas[0]);
						boolean secondFlag = Boolean.parseBoolean(secParas[1]);

						// A model field equal to the decoded value applies the rule to every model
						// of the brand without a name comparison.
						if (StringDecoder._se_v1("").intern().equals(allowedModels)) {
							return evaluateCondition(firstFlag, secondFlag, ss);
						}

						String[] modelNames = allowedModels.split(SECPARA_SPLITER);
						if (modelNames.length > 0) {
							for (String modelName : modelNames) {
								// Model names match as lowercase substrings of the device model,
								// so a short name can match several models.
								if (model.contains(modelName.toLowerCase())) {
									return evaluateCondition(firstFlag, secondFlag, ss);
								}
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			return false;
		}

		return true;
	}

}
