/*
 * A HashSet that its constructor fills with fixed strings; CountryResolver wraps it read-only as
 * its set of accepted country-source keys.
 */
package com.huawei.hms.framework.network.grs.parser;

import apkmanager.stringen.v1.H7520b0b0;

import java.util.HashSet;

final class FixedStringSet extends HashSet<String> {
    public FixedStringSet(int initialCapacity) {
        super(initialCapacity);

        add(H7520b0b0._se_v1("").intern());
        add(H7520b0b0._se_v1("").intern());
        add(H7520b0b0._se_v1("").intern());
        add(H7520b0b0._se_v1("").intern());
    }
}
