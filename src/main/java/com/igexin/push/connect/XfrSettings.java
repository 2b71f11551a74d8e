package com.igexin.push.connect;

/** The server address list's constants: channels, probe results and how long things stay valid. */
public class XfrSettings {
    /** How long a probed address stays valid (ms). */
    public static long addressTtl = 24 * 60 * 60 * 1000L;
    /** How often the list is probed again (ms). */
    public static long checkInterval = 60 * 60 * 1000L;
    /** How long the saved list stays valid (ms). */
    public static long signature = 24 * 60 * 60 * 1000L;

    public static final class ChannelType {
        public static final int WIFI = 1;
        public static final int MOBILE = 2;
        /** The channel whose list is saved in the primary store. */
        public static final int PRIMARY = WIFI;
        /** The channel whose probes run active. */
        public static final int ACTIVE = WIFI;

        private ChannelType() {
        }
    }

    public static final class ProbeResult {
        public static final int CONNECTED = 0;
        public static final int FAILED = 1;

        private ProbeResult() {
        }
    }
}
