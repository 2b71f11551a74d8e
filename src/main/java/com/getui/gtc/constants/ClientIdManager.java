/*
 * Works out the client id for this app and shares it with listeners. initialize reads server
 * lists, key values and an app identifier from the manifest metadata, then splits each server list
 * into a map for ServerManager. It then looks for a client id in memory, the config store and a
 * salted file on external storage. If none is found, it uses a device id or a newly hashed id as a
 * provisional value and sends it to ConfigFetcher. The fetched result replaces clientId, is passed
 * to the registered callbacks, and is saved to both the store and the file.
 */
package com.getui.gtc.constants;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.H7520b0b0;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.net.ConfigFetcher;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.DatabaseStore;
import com.getui.gtc.storage.SdcardStore;
import com.getui.gtc.store.ConfigStore;
import com.getui.gtc.store.StoreManager;
import com.getui.gtc.storage.crypto.FileUtils;
import com.getui.gtc.logging.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * client_id 统一管理
 */
public final class ClientIdManager {
    /**
     * Default values; initialize replaces each one when the manifest metadata holds a non-empty
     * string for its key.
     */
    public static String rsaKeyId = H7520b0b0._se_v1("").intern();
    public static String rsaPublicKey = H7520b0b0._se_v1("").intern();

    /**
     * Holds callbacks registered before the fetch result arrives. It is not synchronized, and
     * onResult clears it.
     */
    private static final List<GtcIdCallback> callbacks = new ArrayList<>();
    /**
     * Separator-joined server lists read from metadata. While a list is still null, the split in
     * initialize throws and the built-in default list is used instead.
     */
    public static String primaryServers;
    public static String secondaryServers;
    public static String tertiaryServers;
    /**
     * Set at class load from the package name, so GtcProvider must already have a context when
     * this class is first touched; metadata may replace it later.
     */
    public static String appId = GtcProvider.context().getPackageName();
    /**
     * Written in initialize and again in the fetch callback; volatile makes each write visible to
     * readers on other threads.
     */
    public static volatile String clientId;
    public static String deviceId;
    public static String generatedId;

    /**
     * Call once before registerCallback, otherwise callbacks receive a null id. Every metadata
     * override below only replaces a value when the metadata string is non-empty.
     */
    public static void initialize() {
        String secondary = H7520b0b0._se_v1("").intern();
        String tertiary = H7520b0b0._se_v1("").intern();
        String primary = H7520b0b0._se_v1("").intern();
        String separator = H7520b0b0._se_v1("").intern();

        try {
            // metaData is null when the manifest declares none, so the null check below skips all
            // overrides and every default stays.
            ApplicationInfo appInfo = GtcProvider.context().getPackageManager()
                    .getApplicationInfo(GtcProvider.context().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                String serverPrimary = appInfo.metaData.getString(H7520b0b0._se_v1("").intern());
                if (!TextUtils.isEmpty(serverPrimary)) {
                    primaryServers = serverPrimary;
                }

                String serverSecondary = appInfo.metaData.getString(H7520b0b0._se_v1("").intern());
                if (!TextUtils.isEmpty(serverSecondary)) {
                    secondaryServers = serverSecondary;
                }

                String serverTertiary = appInfo.metaData.getString(H7520b0b0._se_v1("").intern());
                if (!TextUtils.isEmpty(serverTertiary)) {
                    tertiaryServers = serverTertiary;
                }

                String metaKeyId = appInfo.metaData.getString(H7520b0b0._se_v1("").intern());
                if (!TextUtils.isEmpty(metaKeyId)) {
                    rsaKeyId = metaKeyId;
                }
                String metaPublicKey = appInfo.metaData.getString(H7520b0b0._se_v1("").intern());
                if (!TextUtils.isEmpty(metaPublicKey)) {
                    rsaPublicKey = metaPublicKey;
                }

                // Tries nine metadata keys in a fixed order, and the first non-empty one becomes
                // appId. For example, if keys one to four are empty and key five is set, the &&
                // chain stops with value holding key five, the condition is false, and the else
                // branch assigns it. If all nine are empty, appId stays the package name.
                String value = appInfo.metaData.getString(H7520b0b0._se_v1("").intern());
                if (TextUtils.isEmpty(value)) {
                    value = appInfo.metaData.getString(H7520b0b0._se_v1("").intern());
                    if (TextUtils.isEmpty(value)) {
                        value = appInfo.metaData.getString(H7520b0b0._se_v1("").intern());
                        if (TextUtils.isEmpty(value)) {
                            value = appInfo.metaData.getString(H7520b0b0._se_v1("").intern());
                            if (TextUtils.isEmpty(value) &&
                                    TextUtils.isEmpty(value = appInfo.metaData.getString(
                                            H7520b0b0._se_v1("").intern())) &&
                                    TextUtils.isEmpty(value = appInfo.metaData.getString(
                                            H7520b0b0._se_v1("").intern())) &&
                                    TextUtils.isEmpty(value = appInfo.metaData.getString(
                                            H7520b0b0._se_v1("").intern())) &&
                                    TextUtils.isEmpty(value = appInfo.metaData.getString(
                                            H7520b0b0._se_v1("").intern()))) {
                                value = appInfo.metaData.getString(H7520b0b0._se_v1("").intern());
                                if (!TextUtils.isEmpty(value)) {
                                    appId = value;
                                }
                            } else {
                                appId = value;
                            }
                        } else {
                            appId = value;
                        }
                    } else {
                        appId = value;
                    }
                } else {
                    appId = value;
                }
            }
        } catch (Throwable t) {
            // Any failure here, such as the package not being found, keeps whatever fields were
            // already set and the remaining defaults.
            AppLogger.errorThrowable(t);
        }
        final Map<String, List<String>> mapServers = new HashMap<>();
        String[] primaryList = new String[0];
        try {
            // When primaryServers is null the split throws, and the catch splits the built-in list
            // instead; the finally block stores whichever array resulted under the primary key.
            primaryList = primaryServers.split(separator);
        } catch (Throwable t) {
            // default
            primaryList = H7520b0b0._se_v1("").intern().split(separator);
        } finally {
            mapServers.put(primary, Arrays.asList(primaryList));
        }
        String[] tertiaryList = new String[0];
        try {
            tertiaryList = tertiaryServers.split(separator);
        } catch (Throwable t) {
            // default
            tertiaryList = H7520b0b0._se_v1("").intern().split(separator);
        } finally {
            mapServers.put(tertiary, Arrays.asList(tertiaryList));
        }
        String[] secondaryList = new String[0];
        try {
            secondaryList = secondaryServers.split(separator);
        } catch (Throwable t) {
            // default
            secondaryList = H7520b0b0._se_v1("").intern().split(separator);
        } finally {
            mapServers.put(secondary, Arrays.asList(secondaryList));
        }
        // The built-in map is registered before the config server map is updated.
        ServerManager.addBuildInServerMap(mapServers);
        ServerManager.updateConfigServerMap();

        /*
        * 1. 内存，2. 缓存，3. gids 保存好复用，4. 接口 id 保存好复用，5. 获取不到自己生成一个
        * */
        if (TextUtils.isEmpty(clientId)) {
            // Lookup order: memory, then the config store, then the salted id file. A fetch
            // happens only when all three are empty.
            clientId = StoreManager.Holder.getInstance().configStore.clientId;
            if (TextUtils.isEmpty(clientId)) {
                clientId = readSavedId();
            }
            if (TextUtils.isEmpty(clientId)) {
                // generate new client_id
                if (TextUtils.isEmpty(generatedId)) {
                    // A previously generated id is reused, so the provisional id stays stable
                    // across launches until a real client id is stored.
                    generatedId = StoreManager.Holder.getInstance().configStore.generatedId;
                }
                String newId;
                if (TextUtils.isEmpty(generatedId)) {
                    if (TextUtils.isEmpty(deviceId)) {
                        Context context = GtcProvider.context();
                        // Device id lookup order: database, then shared preferences, then the file
                        // on external storage. Each step runs only while the result is still
                        // empty.
                        deviceId = DatabaseStore.readFromDatabase(context);
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = context.getSharedPreferences(H7520b0b0._se_v1("").intern(), Context.MODE_PRIVATE)
                                    .getString(H7520b0b0._se_v1("").intern(), null);
                        }
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = SdcardStore.readFromFile(context);
                        }
                    }
                    if (!TextUtils.isEmpty(deviceId)) {
                        newId = deviceId;
                    } else {
                        // The generated id is the prefix, then the hex digest of uuid, time and
                        // package name, then the hex code of the digest's last char. For example,
                        // a digest ending in 'a' (code 97) appends "61".
                        String prefix = H7520b0b0._se_v1("").intern();
                        long now = System.currentTimeMillis();
                        String packageName = GtcProvider.context().getPackageName();
                        String uuid = UUID.randomUUID().toString();
                        String idSeparator = H7520b0b0._se_v1("").intern();
                        String hash = FileUtils.digestHex(uuid + idSeparator + now + idSeparator + packageName);
                        String temp = prefix + hash;
                        char last = hash.charAt(hash.length() - 1);
                        if (last < 16) {
                            temp += H7520b0b0._se_v1("").intern();
                        }
                        generatedId = temp + Integer.toHexString(last);
                        // 持久化
                        ConfigStore store = StoreManager.Holder.getInstance().configStore;
                        String cached = generatedId;
                        // Slot 9 holds the generated id. The in-memory copy is updated only when
                        // the save succeeds, so memory never gets ahead of storage.
                        if (store.save(9, cached)) {
                            store.generatedId = cached;
                        }
                        newId = generatedId;
                    }
                } else {
                    newId = generatedId;
                }
                // fetch
                clientId = newId;
                fetchClientId(newId);
            }
        }
        Log.d(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + clientId);
    }

    /**
     * Delivers the current id at once, then keeps the callback for the fetched id. If onSuccess
     * throws RemoteException, the callback is not added to the list.
     */
    public static void registerCallback(GtcIdCallback callback) throws RemoteException {
        if (callback != null) {
            callback.onSuccess(clientId);
            callbacks.add(callback);
        }
    }

    public static void saveIdToFile(String id) {
        ReentrantReadWriteLock.WriteLock lock = new ReentrantReadWriteLock().writeLock();
        FileOutputStream fos = null;
        try {
            // When the lock is not acquired, nothing is written.
            if (lock.tryLock()) {
                File idFile = new File(getIdFilePath());
                // Creates the file if it is missing; if creation fails, nothing is written.
                if (idFile.exists() || idFile.createNewFile()) {
                    fos = new FileOutputStream(getIdFilePath());
                    // The id is salted by FileUtils.wrapWithSalt and written in the same charset
                    // that readSavedId later uses after unwrapWithSalt.
                    byte[] data = FileUtils.wrapWithSalt(
                            id.getBytes(H7520b0b0._se_v1("").intern()));
                    fos.write(data);
                }
            }
        } catch (Throwable t) {
            AppLogger.fileLogThrowable(t);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    AppLogger.fileLogThrowable(e);
                }
            }
            lock.unlock();
        }
    }

    /**
     * Returns the live list rather than a copy; onResult clears it through this reference.
     */
    public static List getCallbacks() {
        return callbacks;
    }

    private static void fetchClientId(final String id) {
        ConfigFetcher.fetchConfigAsync(id, new ConfigFetcher.Callback() {
            @Override
            public final void onResult(String result) {
                // The fetched result replaces the provisional id even when the two are equal.
                clientId = result;
                // Callbacks are notified only when the fetched id differs, because they already
                // received the provisional id at registration.
                if (!TextUtils.equals(id, result)) {
                    try {
                        Log.d(H7520b0b0._se_v1("").intern(),
                                H7520b0b0._se_v1("").intern() + clientId);
                        // An exception from one callback stops the loop, so later callbacks miss
                        // this update.
                        for (GtcIdCallback callback : (List<GtcIdCallback>) getCallbacks()) {
                            callback.onSuccess(clientId);
                        }
                    } catch (Throwable t) {
                        AppLogger.warnThrowable(t);
                    }
                }
                // Cleared in every case, so only callbacks registered after this point remain, and
                // they receive the id directly at registration.
                getCallbacks().clear();
                // 持久化
                ConfigStore store = StoreManager.Holder.getInstance().configStore;
                String latestId = clientId;
                // Slot 4 holds the client id, separate from slot 9 for the generated id. As with
                // slot 9, memory is updated only after a successful save.
                if (store.save(4, latestId)) {
                    store.clientId = latestId;
                }

                // The file copy lets readSavedId recover the id when the config store is empty.
                saveIdToFile(clientId);
            }});
    }

    /**
     * Returns the decoded id, or null when the file is absent or any read or decode step fails;
     * the failure is logged.
     */
    private static String readSavedId() {
        File idFile = new File(getIdFilePath());
        if (idFile.exists()) {
            // Reads the whole file in 1024-byte chunks into memory before unwrapping, since
            // unwrapWithSalt needs the complete byte array.
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream outputStream = null;
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(getIdFilePath());
                outputStream = new ByteArrayOutputStream();
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                byte[] data = outputStream.toByteArray();
                return new String(FileUtils.unwrapWithSalt(data), H7520b0b0._se_v1("").intern());
            } catch (Exception e) {
                AppLogger.fileLogThrowable(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        AppLogger.fileLogThrowable(e);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        AppLogger.fileLogThrowable(e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null when there is no context. Otherwise it makes sure the directory under the
     * external storage path exists and names the file after the package, so each app keeps its own
     * id file.
     */
    private static String getIdFilePath() {
        Context context = GtcProvider.context();
        if (context != null) {
            File idDir = new File(GtcProvider.getSdcardPath() + H7520b0b0._se_v1("").intern());
            if (!idDir.exists()) {
                idDir.mkdirs();
            }
            return idDir.getAbsolutePath() + File.separator + context.getPackageName() + H7520b0b0._se_v1("").intern();
        }

        return null;
    }
}
