/*
 * Holds a record of a name, a tag, a count, a size, an enabled flag and an optional timestamp,
 * with value equality over all six fields. The eight-argument constructor applies defaults chosen
 * by bits in its mask, then delegates to the main constructor.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public final class ItemRecord {
    public int count;
    public boolean enabled;
    public final String name;
    public final int size;
    public final String tag;
    /**
     * Nullable and settable. In equals, two null timestamps compare equal, and a null timestamp
     * adds 0 to hashCode.
     */
    public Long timestamp;

    public ItemRecord(String name, String tag, int count, int size, boolean enabled, Long timestamp) {
        // name and tag go through Preconditions.checkNotNullParameter, and hashCode later calls
        // their hashCode directly on that basis.
        Preconditions.checkNotNullParameter(name, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(tag, StringDecoder._se_v1("").intern());
        this.name = name;
        this.tag = tag;
        this.count = count;
        this.size = size;
        this.enabled = enabled;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemRecord)) {
            return false;
        }
        ItemRecord itemRecord = (ItemRecord) obj;
        if (!Preconditions.areEqual(this.name, itemRecord.name)) {
            return false;
        }
        if (!Preconditions.areEqual(this.tag, itemRecord.tag)) {
            return false;
        }
        if (this.count != itemRecord.count) {
            return false;
        }
        if (this.size != itemRecord.size) {
            return false;
        }
        if (this.enabled != itemRecord.enabled) {
            return false;
        }
        return Preconditions.areEqual(this.timestamp, itemRecord.timestamp);
    }

    public final int getCount() {
        return this.count;
    }

    public final String getName() {
        return this.name;
    }

    public final Long getTimestamp() {
        return this.timestamp;
    }

    public final String getTag() {
        return this.tag;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int hashCode() {
        // count, enabled and timestamp are mutable and feed this hash. Changing one while the
        // record is a key in a hash-based set or map leaves it under its old hash, where lookups
        // no longer find it.
        int hashCode = ((((((((this.name.hashCode() * 31) + this.tag.hashCode()) * 31) + Integer.hashCode(this.count)) * 31) + Integer.hashCode(this.size)) * 31) + Boolean.hashCode(this.enabled)) * 31;
        Long timestamp = this.timestamp;
        return hashCode + (timestamp == null ? 0 : timestamp.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Appends the six fields in declaration order, each after its own StringDecoder string; an
        // absent timestamp prints as null.
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(this.name);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(this.tag);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(this.count);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(this.size);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(this.enabled);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(this.timestamp);
        sb.append("");
        return sb.toString();
    }

    /**
     * Bit 16 forces enabled to false and bit 32 forces timestamp to null; other bits and the
     * marker are ignored. For example, mask 48 gives enabled false and timestamp null whatever was
     * passed, while mask 0 keeps both arguments.
     */
    public ItemRecord(String name, String tag, int count, int size, boolean enabled, Long timestamp, int mask, ConstructorMarker marker) {
        this(name, tag, count, size, (mask & 16) != 0 ? false : enabled, (mask & 32) != 0 ? null : timestamp);
    }
}
