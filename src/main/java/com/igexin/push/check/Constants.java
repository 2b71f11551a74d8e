/*
 * Builds string constants by concatenation while the classes initialise. ApiUrls and FilePaths
 * each start from ROOT plus a decoded segment, and every other field in them adds its own decoded
 * suffix to that first value. Each nested class copies ROOT once, when it is first initialised, so
 * assigning ROOT later does not change values already built. All fields are public and non-final,
 * so any code can overwrite one, but the change does not reach fields that were already derived
 * from it.
 */
package com.igexin.push.check;

import apkmanager.stringen.v1.StringDecoder;

public final class Constants {
    /**
     * Any new value has to be assigned before ApiUrls or FilePaths is first used, because each
     * nested class reads ROOT only once, in its static initialiser.
     */
    public static String ROOT = "";

    public static final class ApiUrls {
        /**
         * Static fields initialise top to bottom, so pathSegment1 must stay first. If a later
         * field were moved above it, that field would concatenate a null pathSegment1 and start
         * with the text "null".
         */
        public static String pathSegment1 = ROOT + StringDecoder.decode("").intern();
        /**
         * Every field from here down uses pathSegment1 as its prefix. Reassigning pathSegment1 at
         * run time leaves these already built values unchanged.
         */
        public static String pathSegment2 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment3 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment4 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment5 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment6 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment7 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment8 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment9 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment10 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment11 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment12 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment13 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment14 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment15 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment16 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment17 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment18 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment19 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment20 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment21 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment22 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment23 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment24 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment25 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment26 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment27 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment28 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment29 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment30 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment31 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment32 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment33 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment34 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment35 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment36 = pathSegment1 + StringDecoder.decode("").intern();
        public static String pathSegment37 = pathSegment1 + StringDecoder.decode("").intern();
    }

    /**
     * Initialised separately from ApiUrls, so it reads ROOT at its own first use and can see a
     * different ROOT value than ApiUrls did.
     */
    public static final class FilePaths {
        public static String primaryPath = ROOT + StringDecoder.decode("").intern();
        /**
         * secondaryPath, tertiaryPath and quaternaryPath each extend primaryPath directly rather
         * than building on one another.
         */
        public static String secondaryPath = primaryPath + StringDecoder.decode("").intern();
        public static String tertiaryPath = primaryPath + StringDecoder.decode("").intern();
        public static String quaternaryPath = primaryPath + StringDecoder.decode("").intern();
    }
}
