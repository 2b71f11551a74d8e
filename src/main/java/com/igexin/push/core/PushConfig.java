package com.igexin.push.core;

import android.content.Context;

import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** The push core's shared state: settings read from the database and the flags of the running service. */
public final class PushConfig {
    // app and context
    public static Context context;
    public static Context appContext;
    public static String appId;
    public static String appName;
    public static String appSecret;
    public static String appToken;
    public static String appAlias;
    public static int appStatus;
    public static long appCacheTime;
    public static String sdkBuild;
    public static String manufacturer;
    public static String deviceModel;
    public static String extraInfo;
    public static String filePrefix;
    public static String pathSuffix;
    public static String urlSuffix;
    public static String imageDir;
    public static String cachePath;
    public static String contentFilePath;
    public static String contentText;
    public static String stateFilePath;
    public static String stateMarker;
    public static String forwardAction;
    public static String expectedAction;
    public static String biUploadId;

    // identity
    public static String clientId;
    public static String cachedClientId;
    public static String cid;
    public static String deviceId;
    public static String deviceIdExtra;
    public static String deviceToken;
    public static String fallbackId;
    public static String storedId;
    public static String idSeed = "";
    public static String token;
    public static String groupName;
    public static String secretKey;
    public static String localKey;
    public static String cipherKey;
    public static String alternateKey;
    public static String configKey;
    public static String keySecret;
    /** Laid over the client id (an MD5 hex, 32 chars) byte by byte before it is kept (CacheFileManager.saveMaskedKey). */
    public static byte[] keyMask = {
            -74, -2, 10, 2, 21, -91, 102, 27, 110, 75, 73, -68, 6, -14, 33, 55,
            5, 56, -52, -46, 12, -44, -123, -93, -66, 44, -114, -86, 12, -24, 67, 78};
    public static byte[] encryptKey;
    public static byte[] encryptionKey;
    public static String thirdPartyAppId;
    public static String thirdPartyAppKey;
    public static String primarySwitch;
    public static String secondarySwitch;
    public static String primaryStore;
    public static String secondaryStore;
    public static String localPushOption;
    public static String localPushAppOption;
    public static String switchConfig;
    public static String blockedPackages;
    public static String blockedKeywords;
    public static String currentTag;

    // session
    public static long sessionId;
    public static long sessionTime;
    public static long sessionRequestTime;
    public static long sessionKeyA;
    public static long sessionKeyB;
    public static boolean sessionConfirmed;
    public static String taskId;
    public static String messageId;
    public static long lastSyncTime;
    public static long deviceTime;
    public static long serviceTime;
    public static long versionTime;
    public static long heartbeatTime;
    public static long lastHeartbeatTime;
    public static long lastHeartbeatRequestTime;
    public static long lastSaveTime;
    public static long lastStatTime;
    public static long lastUploadTime;
    public static long lastAliasTime;
    public static String aliasDate;
    public static int aliasCount;
    public static int notifyCount;
    public static int feedbackCount;
    public static long delayTime;
    public static long delayedStartTime;
    public static long debugExpireTime;
    public static boolean debugEnabled;
    public static String pendingExtra = "";

    // state of the service
    public static boolean enabled = true;
    public static boolean bindEnabled;
    public static boolean pushOn = true;
    public static boolean initialized;
    public static boolean ready;
    public static boolean disabled;
    public static boolean loggedIn;
    public static boolean started;
    public static boolean online;
    public static boolean offline;
    public static boolean onlineNotified;
    public static boolean serviceStarted;
    public static boolean heartbeatEnabled;
    public static boolean heartbeatTaskStarted;
    public static boolean networkCheckTaskStarted;
    public static boolean connectionStarted;
    public static boolean networkAvailable;
    public static boolean networkConnected;
    public static boolean networkOnline;
    public static int screenState;
    public static int wifiState;
    public static int statusCode;
    public static long elapsed;
    public static long reconnectDelay;
    public static long reconnectDelayMs;
    public static int reconnectCount;
    public static int quickReconnectCount;
    public static final AtomicBoolean executorReady = new AtomicBoolean();

    // tasks and messages in flight
    public static final Map<String, PushTaskBean> pushTasks = new ConcurrentHashMap<>();
    public static final Map<String, Long> pendingTasks = new ConcurrentHashMap<>();
    public static final Map<String, Integer> notificationIds = new ConcurrentHashMap<>();
    public static final Map<String, Long> feedbackCache = new ConcurrentHashMap<>();

    private PushConfig() {
    }

    /** Sets the session id and the client id made from it. */
    public static void setClientIdValue(long id) {
        sessionId = id;
        clientId = com.igexin.base.hash.CheckUtil.checksum(String.valueOf(id));
    }
}
