/*
 * Holds fixed key lists and a shared KeyMatcher that tests whether a key belongs to one of two
 * fixed sets. The matcher builds its sets inline on each call and does not read the primaryKeys
 * array (seven entries) or the secondaryKeys array (three entries). The primary check has eight
 * candidates and the secondary check has two.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public final class KeyChecker {
    /**
     * Built through the marker-taking constructor, which only forwards to the no-argument one, so
     * the null marker has no effect.
     */
    public static final KeyMatcher matcher = new KeyMatcher(null);
    public static final String[] primaryKeys = new String[]{StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()};
    public static final String[] secondaryKeys = new String[]{StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()};

    // Checks whether a key is one of a fixed set of known values.
    public static final class KeyMatcher {
        public KeyMatcher() {}

        public KeyMatcher(ConstructorMarker marker) {
            this();
        }

        /**
         * Rejects a null key through NullChecks before the lookup, and builds the candidate array
         * anew on every call.
         */
        public final boolean matchesPrimary(String key) {
            NullChecks.checkParameterNotNull(key, StringDecoder._se_v1("").intern());
            return ArrayHelpers.contains(new String[]{StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()}, key);
        }

        /**
         * Uses the same null precondition as matchesPrimary, but compares the key against a
         * two-entry set.
         */
        public final boolean matchesSecondary(String key) {
            NullChecks.checkParameterNotNull(key, StringDecoder._se_v1("").intern());
            return ArrayHelpers.contains(new String[]{StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()}, key);
        }
    }
}
