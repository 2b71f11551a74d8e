/*
 * Works on byte arrays whose units each begin with the four bytes in MAGIC. splitByMagic finds
 * unit boundaries through indexOfMagic, which checks each position with hasMagicAt, and
 * prependMagic adds MAGIC in front of a slice. Separately, it formats strings through TEMPLATES
 * and TextFormatter, reads two sizes from fixed byte offsets, and builds and checks one-byte flag
 * lists.
 */
package unnamed;

import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers for NAL units in byte stream format and related format strings.
 */
public final class NalUtil {

    public static final byte[] MAGIC = new byte[] { 0x00, 0x00, 0x00, 0x01 };

    public static final String[] TEMPLATES = new String[] {
        "",
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern()
    };

    public static String formatTriple(int first, int second, int third) {
        return String.format(
            StringDecoder._se_v1("").intern(),
            first,
            second,
            third
        );
    }

    /**
     * index1 must be a valid TEMPLATES index (0 to 3), or an ArrayIndexOutOfBoundsException is
     * thrown. queryPath is rendered as 'H' when true and 'L' when false.
     */
    public static String formatEntry(
        int index1,
        boolean queryPath,
        int key,
        int index2,
        int[] values,
        int databaseClearResult
    ) {
        StringBuilder sb = new StringBuilder(
            TextFormatter.format(
                StringDecoder._se_v1("").intern(),
                new Object[] { TEMPLATES[index1], key, index2, queryPath ? 'H' : 'L', databaseClearResult }
            )
        );
        // trailing zero values are left out
        int len = values.length;
        // Example: values {5, 0, 7, 0, 0} leaves len at 3, so 5, 0 and 7 are appended. An empty or
        // all-zero array appends nothing.
        while (len > 0 && values[len - 1] == 0) {
            len--;
        }
        for (int i = 0; i < len; i++) {
            sb.append(String.format(StringDecoder._se_v1("").intern(), values[i]));
        }
        return sb.toString();
    }

    public static byte[] prependMagic(byte[] value, int start, int end) {
        // end is used as a byte count, not an end index, so start + end must not exceed
        // value.length. Example: a 10-byte value with start 2 and end 6 gives a 10-byte buffer
        // holding MAGIC followed by bytes 2 through 7.
        byte[] buffer = new byte[MAGIC.length + end];
        System.arraycopy(MAGIC, 0, buffer, 0, MAGIC.length);
        System.arraycopy(value, start, buffer, MAGIC.length, end);
        return buffer;
    }

    public static List<byte[]> flagList(boolean flag) {
        return Collections.singletonList(new byte[] { (byte) (flag ? 1 : 0) });
    }

    public static int indexOfMagic(byte[] value, int fromIndex) {
        // This is the last index where a full MAGIC could begin. The method returns -1 when no
        // match is found from fromIndex onward.
        int end = value.length - MAGIC.length;
        for (int i = fromIndex; i <= end; i++) {
            if (hasMagicAt(value, i)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean hasMagicAt(byte[] dstData, int index) {
        // More than MAGIC.length bytes must remain from index. Example: for length 8 and index 4,
        // 8 - 4 = 4 is not greater than 4, so a MAGIC in the final four bytes is not matched.
        if (dstData.length - index <= MAGIC.length) {
            return false;
        }
        for (int i = 0; i < MAGIC.length; i++) {
            if (dstData[index + i] != MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    public static Pair<Integer, Integer> parseSizes(byte[] data) {
        ByteArrayReader reader = new ByteArrayReader(data);
        // Reads an unsigned byte at offset 9 and an unsigned int at offset 20. The returned pair
        // holds the int first and the byte second.
        reader.setPosition(9);
        int intValue = reader.readUnsignedByte();
        reader.setPosition(20);
        return Pair.create(reader.readUnsignedInt(), intValue);
    }

    /**
     * True exactly for the shape that flagList(true) builds.
     */
    public static boolean isSingleTrueFlag(List<byte[]> flags) {
        return (
            flags.size() == 1 &&
            flags.get(0).length == 1 &&
            flags.get(0)[0] == 1
        );
    }

    /**
     * Splits an array of NAL units in byte stream format into separate arrays, each one
     * starting with {@link #MAGIC}.
     *
     * @param value The array of nal units, in byte stream format.
     * @return The individual nal units, as byte arrays. Returns null if value does
     *     not begin with MAGIC.
     */
    public static byte[][] splitByMagic(byte[] value) {
        if (!hasMagicAt(value, 0)) {
            return null;
        }
        List<Integer> indexes = new ArrayList<>();
        int count = 0;
        // The search resumes after each match, so matches never overlap. Example: MAGIC, a, b,
        // MAGIC, c, d, e, f gives indexes 0 and 6.
        do {
            indexes.add(count);
            count = indexOfMagic(value, count + MAGIC.length);
        } while (count != -1);
        byte[][] splits = new byte[indexes.size()][];
        for (int i = 0; i < indexes.size(); i++) {
            int start = indexes.get(i);
            // Each piece runs up to the next MAGIC, and the last piece runs to the array end, so
            // every piece keeps its leading MAGIC.
            int end = i < indexes.size() - 1 ? indexes.get(i + 1) : value.length;
            byte[] split = new byte[end - start];
            System.arraycopy(value, start, split, 0, split.length);
            splits[i] = split;
        }
        return splits;
    }

}
