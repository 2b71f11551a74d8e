/*
 * Builds a fixed string-to-string translation table once, when the class is first initialized, and
 * offers a single read path that swaps a string for its mapped counterpart or hands it back
 * unchanged. Every key and value comes from StringDecoder.decode followed by intern, so the
 * table's contents are settled by the static initializer alone. Callers only use the static lookup
 * method. The class holds no instance state, and nothing outside the initializer writes to the
 * table.
 */
package com.huawei.updatesdk.base.common.util;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves purely as a static holder; an instance gives access to nothing beyond what the static
 * lookup already offers.
 */
public class PreallocatedFileOutputStream {

    /**
     * Filled only inside the static block below. The JVM finishes class initialization before any
     * call to lookup can run, and afterwards the table is only read, so concurrent lookups all see
     * the finished table.
     */
    private static final Map<String, String> file = new HashMap<String, String>();

    static {

        // Each entry interns both decoded strings. Because intern is called on the result, a
        // decode returning null would throw and abort class initialization, so no key or value in
        // the table is ever null.
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        // Insertion order has no effect on lookups, since HashMap does not keep it. Order only
        // matters when two puts share a key, and then the later put's value is the one kept.
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        // The key is held in a local so the later put can reuse it. That later put replaces the
        // value stored here, so only the second value is ever returned for this key.
        String a = StringDecoder.decode("").intern();
        file.put(a, StringDecoder.decode("").intern());

        // Entries here follow the same pattern as above. Adding an entry whose key equals an
        // existing one silently overwrites it rather than adding a second mapping, and HashMap.put
        // raises no error to flag that.
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

        // the same key as above is mapped a second time
        file.put(a, StringDecoder.decode("").intern());

        // These final entries are inserted after the repeated key. If any of them equals a key
        // from earlier in the block, it too wins over the earlier value.
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        // After this last put the table is complete, and no later code adds, removes or changes
        // entries.
        file.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

    }

    // Returns the mapped value, or the input itself when no mapping exists.
    public static String lookup(String s) {
        // Checks containsKey before get so that a miss falls back to the input. Since no stored
        // value is null, this behaves the same as getOrDefault(s, s). A string with no entry comes
        // back as the very same object. A null argument also comes back as null, because HashMap
        // accepts a null lookup and the table holds no null key. A hit returns the interned value,
        // so repeated lookups of one key yield the identical instance.
        return file.containsKey(s) ? file.get(s) : s;
    }
}
