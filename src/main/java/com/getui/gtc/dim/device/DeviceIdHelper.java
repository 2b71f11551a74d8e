/*
 * Picks one device-identifier source from the device manufacturer once, when the class loads, and
 * exposes it through static isSupported and getId calls that need appContext to be set first. Each
 * IdSource reaches the identifier differently: by loading a class by name and calling a method on
 * it, by querying a content provider, or by binding a service and making one binder transaction.
 * ServiceConnectionHandler and RemoteInterface carry the binding and transaction for BaseSource
 * subclasses, which must have isReady called (to bind) before getId can return anything. Results
 * are cached in static fields, so a non-empty identifier is fetched at most once per source class.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.security.MessageDigest;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Static entry point: callers set appContext and fetchEnabled, then ask isSupported and getId; any
 * Throwable in those calls becomes false or null.
 */
public class DeviceIdHelper {
    public static ThreadPoolExecutor executor;
    public static Context appContext;
    /**
     * Gate read only by getId; while false, getId returns null even when a source is available.
     */
    public static boolean fetchEnabled;
    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built object.
     */
    private static volatile DeviceIdHelper instance;
    public static boolean enabled;

    /**
     * Null when the manufacturer matches no known case, which makes isSupported false and getId
     * null for the whole process.
     */
    public static final IdSource sourceImpl;

    static {
        IdSource source;
        // Compared upper-cased, so the match does not depend on how the manufacturer string is
        // capitalised.
        String upperCase = Build.MANUFACTURER.toUpperCase();
        int vendorIndex = -1;

        // Pick the vendor specific id source from the device manufacturer
        switch (upperCase.hashCode()) {
            case -2053026509:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 0;
                    break;
                }
                break;
            case -1712043046:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 1;
                    break;
                }
                break;
            case -1706170181:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 2;
                    break;
                }
                break;
            case -1134767290:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 3;
                    break;
                }
                break;
            case 89198:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 4;
                    break;
                }
                break;
            case 2018896:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 5;
                    break;
                }
                break;
            case 2255112:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 6;
                    break;
                }
                break;
            case 2432928:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 7;
                    break;
                }
                break;
            case 2634924:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 8;
                    break;
                }
                break;
            case 68924490:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 9;
                    break;
                }
                break;
            case 73239724:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 10;
                    break;
                }
                break;
            case 77852109:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 11;
                    break;
                }
                break;
            case 1670208650:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 12;
                    break;
                }
                break;
            case 1972178256:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 13;
                    break;
                }
                break;
            case 2141820391:
                if (upperCase.equals(StringDecoder._se_v1("").intern())) {
                    vendorIndex = 14;
                    break;
                }
                break;
        }
        // Several manufacturers share one source type, for example indexes 2, 3 and 11 all use
        // ReflectionSource; -1 falls to default and leaves the source null.
        switch (vendorIndex) {
            case 0:
            case 4:
                source = new ServiceSourceOne();
                break;
            case 1:
                source = new ServiceSourceTwo();
                break;
            case 2:
            case 3:
            case 11:
                source = new ReflectionSource();
                break;
            case 5:
                source = new ServiceSourceFour();
                break;
            case 6:
            case 8:
                source = new ProviderSourceOne();
                break;
            case 7:
                source = new SignatureSource();
                break;
            case 9:
            case 13:
            case 14:
                source = new ServiceSourceThree();
                break;
            case 10:
                source = new ProviderSourceColumn();
                break;
            case 12:
                source = new VersionTwoSource();
                break;
            default:
                source = null;
                break;
        }
        sourceImpl = source;
    }

    private IdMarker marker = null;

    /**
     * Lazily creates one shared instance; the outer check skips locking once it exists, the inner
     * one stops two threads that both saw null from each creating one.
     */
    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Reports only whether the chosen source can be reached; it does not bind a service or fetch
     * the identifier.
     */
    public static boolean isSupported() {
        try {
            Context context = appContext;
            if (context == null || sourceImpl == null) {
                return false;
            }
            return sourceImpl.isAvailable(context);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Calls the source's getId directly; for service-backed sources this stays null until isReady
     * has bound the service.
     */
    public static String getId() {
        try {
            Context context = appContext;
            if (context == null || sourceImpl == null) {
                return null;
            }
            return fetchEnabled ? sourceImpl.getId(context) : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Expected call order is isAvailable, then isReady, then getId; provider and reflection
     * sources always report ready.
     */
    public interface IdSource {
        boolean isAvailable(Context context);

        String getId(Context context);

        boolean isReady(Context context);
    }

    public interface IdMarker {
    }

    /**
     * Gets the identifier by loading a class by name and calling a method that takes a Context on
     * a fresh instance of it.
     */
    public static final class ReflectionSource implements IdSource {
        private static String cachedId;
        private Class idClass = null;

        @Override
        @SuppressLint("PrivateApi")
        public final boolean isAvailable(Context context) {
            // Also stores the loaded class, which getId relies on; if getId runs first, the null
            // class throws inside the try and the result is null.
            try {
                this.idClass = Class.forName(StringDecoder._se_v1("").intern());
                return true;
            } catch (Throwable ignored) {
                return false;
            }
        }

        @Override
        public final String getId(Context context) {
            // Static cache shared by all instances; an empty or null result is retried on the next
            // call instead of being kept.
            if (TextUtils.isEmpty(cachedId)) {
                try {
                    Object target = this.idClass.newInstance();
                    // Objects.toString with a null default keeps a null return as null instead of
                    // the text "null".
                    cachedId = Objects.toString(this.idClass.getMethod(StringDecoder._se_v1("").intern(), Context.class).invoke(target, context), null);
                } catch (Throwable ignored) {
                    cachedId = null;
                }
            }
            return cachedId;
        }

        @Override
        public final boolean isReady(Context context) {
            return true;
        }
    }

    /**
     * Turns the asynchronous bind callback into a blocking call by waiting on a latch that
     * onServiceConnected counts down.
     */
    public static final class ServiceConnectionHandler implements ServiceConnection {
        public RemoteInterface remote;
        private IBinder binder;
        private String descriptor;
        private CountDownLatch latch;

        public ServiceConnectionHandler(String descriptor, CountDownLatch latch) {
            this.descriptor = descriptor;
            this.latch = latch;
        }

        /**
         * Returns the bindService result, not whether the binder arrived; if the callback misses
         * the one-second wait, binder is still null, wrap returns null and remote stays null until
         * a later call.
         */
        public final boolean bindWithTimeout(Context context, Intent intent) {
            try {
                if (context == null) {
                    return false;
                }
                // An existing proxy means the service is already bound, so binding again is
                // skipped.
                if (this.remote != null) {
                    return true;
                }
                // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not
                // running.
                boolean bindService = context.bindService(intent, this, 1);
                // Once counted down, a latch stays at zero, so with the shared latch from
                // BaseSource later binds do not wait at all.
                this.latch.await(1, TimeUnit.SECONDS);
                this.remote = RemoteInterface.wrap(this.binder, this.descriptor);
                return bindService;
            } catch (Throwable ignored) {
                return false;
            }
        }

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                this.binder = iBinder;
                this.latch.countDown();
            } catch (Throwable ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            // Clearing remote lets the next bindWithTimeout bind again instead of returning early.
            this.remote = null;
            this.binder = null;
        }
    }

    /**
     * Minimal binder proxy that sends one call and reads one string reply, using the descriptor as
     * interface token.
     */
    public static final class RemoteInterface implements IInterface {
        private IBinder binder;
        private String descriptor;

        private RemoteInterface(IBinder iBinder, String descriptor) {
            this.binder = iBinder;
            this.descriptor = descriptor;
        }

        /**
         * queryLocalInterface returns a local object when the service lives in this process; only
         * one that is already a RemoteInterface is reused, anything else gets a new proxy around
         * the raw binder.
         */
        public static RemoteInterface wrap(IBinder iBinder, String descriptor) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(descriptor);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof RemoteInterface)) {
                return new RemoteInterface(iBinder, descriptor);
            }
            return (RemoteInterface) queryLocalInterface;
        }

        @Override
        public final IBinder asBinder() {
            return this.binder;
        }

        /**
         * Empty arguments are left out rather than written as nulls, so the parcel holds zero to
         * three strings, and the receiver must expect exactly the ones a subclass supplies; code
         * is the transaction code.
         */
        public final String transactString(String packageName, String signature, String suffix, int code) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(this.descriptor);
                if (!TextUtils.isEmpty(packageName)) {
                    data.writeString(packageName);
                }
                if (!TextUtils.isEmpty(signature)) {
                    data.writeString(signature);
                }
                if (!TextUtils.isEmpty(suffix)) {
                    data.writeString(suffix);
                }
                this.binder.transact(code, data, reply, 0);
                // Rethrows an exception reported by the remote side, which the catch turns into an
                // empty string.
                reply.readException();
                return reply.readString();
            } catch (Throwable ignored) {
                try {
                    data.recycle();
                    reply.recycle();
                } catch (Exception ignoredRecycle) {
                }
                // Failure gives an empty string, which getId treats like no result and retries
                // later.
                return "";
            }
        }
    }

    /**
     * Reads the identifier from one column of the first row a content provider returns for an
     * authority and path.
     */
    public static class ProviderSource implements IdSource {
        /**
         * Static, so the availability result is shared by every ProviderSource subclass, while
         * checked belongs to each instance.
         */
        public static boolean available;
        private static String cachedId;
        public boolean checked = false;
        public String[] selectionArgs;
        private String authority;
        private String path;

        public ProviderSource(String authority, String path) {
            this.authority = authority;
            this.path = path;
        }

        @Override
        public boolean isAvailable(Context context) {
            // After the first check the cached answer is returned, even if the provider is
            // installed or removed later.
            if (this.checked) {
                return available;
            }
            boolean z = false;
            if (context == null) {
                return false;
            }
            try {
                PackageManager packageManager = context.getPackageManager();
                // Available only when the package manager can resolve a provider for the
                // authority.
                if (packageManager != null && packageManager.resolveContentProvider(this.authority, 0) != null) {
                    z = true;
                }
                available = z;
            } catch (Throwable ignored) {
                available = false;
            }
            this.checked = true;
            return available;
        }

        @Override
        public String getId(Context context) {
            if (TextUtils.isEmpty(cachedId)) {
                // Builds the content URI from a decoded prefix, the authority, a decoded separator
                // and the path.
                Uri parse = Uri.parse(StringDecoder._se_v1("").intern() + this.authority + StringDecoder._se_v1("").intern() + this.path);
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(parse, null, null, this.selectionArgs, null);
                    if (cursor != null) {
                        // On an empty cursor, or if the named column is missing and getColumnIndex
                        // gives -1, getString throws and the catch leaves cachedId null.
                        cursor.moveToFirst();
                        cachedId = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                    }
                } catch (Throwable ignored) {
                    cachedId = null;
                } finally {
                    // The cursor is closed whether the read worked or not.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return cachedId;
        }

        @Override
        public final boolean isReady(Context context) {
            return true;
        }
    }

    /**
     * Service-backed source: isReady binds the service and getId makes one transaction whose code
     * is getProtocolVersion; subclasses override the hooks below to choose which strings go into
     * it.
     */
    public static class BaseSource implements IdSource {
        private static String cachedId;
        private static boolean available;
        /**
         * These statics are shared across all BaseSource subclasses, including the latch, which is
         * counted down only once per process.
         */
        private static boolean checked;
        private static final CountDownLatch latch = new CountDownLatch(1);
        private ServiceConnectionHandler connection;
        private String packageName;
        private String serviceClass;
        private String action;
        private String descriptor;

        public BaseSource(String packageName, String serviceClass, String action, String descriptor) {
            this.packageName = packageName;
            this.serviceClass = serviceClass;
            this.action = action;
            this.descriptor = descriptor;
        }

        /**
         * Hooks returning null, so by default the transaction carries no strings beyond the
         * interface token.
         */
        public String getSuffix() {
            return null;
        }

        public String getAppPackage(Context context) {
            return null;
        }

        public String getSignatureHash(Context context) {
            return null;
        }

        @Override
        public boolean isAvailable(Context context) {
            // Only the pre-API 28 path records its answer, so on newer systems the package lookup
            // runs on every call.
            if (checked) {
                return available;
            }
            boolean z = false;
            if (context != null && !TextUtils.isEmpty(this.packageName)) {
                PackageInfo packageInfo;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(this.packageName, 0);
                    if (Build.VERSION.SDK_INT >= 28) {
                        // On API 28+ the result is returned without being cached
                        return packageInfo != null && packageInfo.getLongVersionCode() >= 1;
                    }
                } catch (Throwable ignored) {
                    return false;
                }
                // Below API 28 the int versionCode must be positive.
                if (packageInfo != null && packageInfo.versionCode > 0) {
                    z = true;
                }
            }
            available = z;
            checked = true;
            return available;
        }

        /**
         * Used as the binder transaction code; subclasses that return 2 send a different call to
         * their service.
         */
        public int getProtocolVersion() {
            return 1;
        }

        @Override
        public String getId(Context context) {
            // Nothing is fetched until isReady has produced a remote proxy, and a cached non-empty
            // value is never refetched.
            if (TextUtils.isEmpty(cachedId) && this.connection != null && this.connection.remote != null) {
                try {
                    cachedId = this.connection.remote.transactString(getAppPackage(context), getSignatureHash(context), getSuffix(), getProtocolVersion());
                    if (!TextUtils.isEmpty(cachedId) && this.connection != null) {
                        // The service is unbound only after a non-empty reply; on an empty reply
                        // it stays bound so the next call can try again.
                        context.unbindService(this.connection);
                    }
                } catch (Throwable ignored) {
                }
            }
            return cachedId;
        }

        @Override
        public boolean isReady(Context context) {
            // Binds the service (or reuses the binding) and reports the bind result.
            if (context == null || TextUtils.isEmpty(this.packageName)) {
                return false;
            }
            if (this.connection == null) {
                // The handler is created once per instance and reused for later binds and for
                // unbinding in getId.
                this.connection = new ServiceConnectionHandler(this.descriptor, latch);
            }
            Intent intent = new Intent();
            // Without a service class the intent targets the whole package; with one it names the
            // exact component, and an action is added only when set.
            if (TextUtils.isEmpty(this.serviceClass)) {
                intent.setPackage(this.packageName);
            } else {
                intent.setComponent(new ComponentName(this.packageName, this.serviceClass));
            }
            if (!TextUtils.isEmpty(this.action)) {
                intent.setAction(this.action);
            }
            return this.connection.bindWithTimeout(context, intent);
        }
    }

    /**
     * Same binding as the base, but calls transaction code 2.
     */
    public static final class VersionTwoSource extends BaseSource {
        public VersionTwoSource() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern());
        }

        @Override
        public final int getProtocolVersion() {
            return 2;
        }
    }

    public static final class ServiceSourceOne extends BaseSource {
        public ServiceSourceOne() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern());
        }
    }

    /**
     * The one source that fills all three transaction strings: this app's package name, its
     * signing certificate digest and a fixed suffix.
     */
    public static final class SignatureSource extends BaseSource {
        private String signatureHash;
        private String appPackage;

        public SignatureSource() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }

        @Override
        public final String getSuffix() {
            return StringDecoder._se_v1("").intern();
        }

        @Override
        public final String getAppPackage(Context context) {
            // Cached per instance after the first lookup.
            if (TextUtils.isEmpty(this.appPackage)) {
                this.appPackage = context.getPackageName();
            }
            return this.appPackage;
        }

        @Override
        @SuppressLint("PackageManagerGetSignatures")
        public final String getSignatureHash(Context context) {
            if (TextUtils.isEmpty(this.signatureHash)) {
                try {
                    this.appPackage = getAppPackage(context);
                    // Only the first signature is hashed, using an algorithm chosen by name.
                    Signature[] signatureArr = context.getPackageManager().getPackageInfo(this.appPackage, PackageManager.GET_SIGNATURES).signatures;
                    if (signatureArr != null && signatureArr.length > 0) {
                        byte[] digest = MessageDigest.getInstance(StringDecoder._se_v1("").intern()).digest(signatureArr[0].toByteArray());
                        StringBuilder sb = new StringBuilder();
                        for (byte value : digest) {
                            // OR-ing with 256 forces three hex digits, and the substring keeps the
                            // last two, so each byte becomes two lower-case digits: -1 gives 511,
                            // "1ff", then "ff"; 10 gives 266, "10a", then "0a".
                            sb.append(Integer.toHexString((value & 255) | 256).substring(1, 3));
                        }
                        this.signatureHash = sb.toString();
                    }
                } catch (Throwable ignored) {
                }
            }
            // Stays null after a failure or when there are no signatures, so the hash is tried
            // again on the next call.
            return this.signatureHash;
        }
    }

    public static final class ServiceSourceTwo extends BaseSource {
        public ServiceSourceTwo() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern());
        }
    }

    public static final class ServiceSourceThree extends BaseSource {
        public ServiceSourceThree() {
            super(StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Binds with an action as well as a component and uses transaction code 2.
     */
    public static final class ServiceSourceFour extends BaseSource {
        public ServiceSourceFour() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }

        @Override
        public final int getProtocolVersion() {
            return 2;
        }
    }

    public static final class ProviderSourceOne extends ProviderSource {
        public ProviderSourceOne() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Provider source with an empty path, so the query URI ends at the separator after the
     * authority.
     */
    public static final class ProviderSourceColumn extends ProviderSource {
        public ProviderSourceColumn() {
            super(StringDecoder._se_v1("").intern(), "");
        }

        @Override
        public final boolean isAvailable(Context context) {
            boolean z;
            // If the authority resolves, the base check is enough; otherwise a fixed URI is
            // queried and the source counts as available only when the named column holds a value
            // equal to a decoded constant.
            if (super.isAvailable(context)) {
                available = true;
            } else {
                Uri parse = Uri.parse(StringDecoder._se_v1("").intern());
                try {
                    Cursor query = context.getContentResolver().query(parse, null, null, new String[]{StringDecoder._se_v1("").intern()}, null);
                    if (query == null) {
                        // These early returns, like the one in the catch, skip setting checked, so
                        // the probe runs again on the next call.
                        return false;
                    }
                    query.moveToFirst();
                    int columnIndex = query.getColumnIndex(StringDecoder._se_v1("").intern());
                    if (columnIndex >= 0) {
                        String string = query.getString(columnIndex);
                        if (TextUtils.isEmpty(string)) {
                            return false;
                        }
                        if (StringDecoder._se_v1("").intern().equals(string)) {
                            z = true;
                        } else {
                            z = false;
                        }
                        available = z;
                    } else {
                        available = false;
                    }
                } catch (Throwable ignored) {
                    available = false;
                    return false;
                }
            }
            // Because this override never returns the base's cached answer first, the probe runs
            // on every call even after checked is set.
            this.checked = true;
            return available;
        }

        @Override
        public final String getId(Context context) {
            // The selection argument is set before each query, since the base getId passes
            // selectionArgs through unchanged.
            this.selectionArgs = new String[]{StringDecoder._se_v1("").intern()};
            return super.getId(context);
        }
    }
}
