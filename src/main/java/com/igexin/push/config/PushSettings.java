package com.igexin.push.config;

/** The push SDK's tunable settings, with their defaults; the server's config may change them. */
public final class PushSettings {
    // connection and timers
    public static int retryTimes = 10;
    public static long pollingInterval = 15 * 60 * 1000L;
    public static int heartbeatInterval = 0;
    public static boolean heartbeatEnabled = true;
    public static int socketTimeout = 0;
    public static boolean socketTimeoutEnabled = false;
    public static int connectMode = 0;
    /** Encoded packets at least this long are flagged as large. */
    public static int largePacketSize = 8 * 1024;
    /** Request bodies above this many KB are not sent. */
    public static int httpBodyLimitKb = 1024;

    // quiet hours and expiry
    public static boolean silentTimeEnabled = false;
    public static int quietStartHour = 0;
    public static int quietDurationHours = 0;
    /** The client connects only after this time (ms). */
    public static long expirationTime = 0L;

    // messages
    public static int maxResendCount = 3;
    public static int messageRetryLimit = 3;
    public static boolean feedbackEnabled = true;
    public static boolean linkFeedbackEnabled = true;
    public static boolean transmitEnabled = true;
    public static boolean tagEnabled = true;
    public static boolean saveRecordEnabled = true;

    // device and package rules
    public static String blockedLookupNames = "";
    public static String blockedPackages = "";
    public static String brandSdkRanges = "";
    public static String deviceRules = "";
    public static String keywords = "";
    public static String packagePrefixes = "";

    private PushSettings() {
    }
}
