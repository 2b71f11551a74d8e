/*
 * Reads and writes little-endian integers, UTF-8 text and deflate-compressed blocks on byte
 * streams. Integer readers build on readFully, and the writers emit the matching byte order
 * through writeLittleEndian. writeCompressed prefixes the deflated bytes with two 4-byte counts;
 * inflate reads a block back given a compressed byte count and an output size.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public class StreamUtils {

    /**
     * Adding 7 and clearing the low three bits gives the next multiple of 8, so 9 bits become 16
     * and then 2 bytes, 8 gives 1 and 0 gives 0.
     */
    public static int bytesForBits(int bitsNeeded) {
        return (bitsNeeded + Byte.SIZE - 1 & ~(Byte.SIZE - 1)) / Byte.SIZE;
    }

    /**
     * Closing the stream finishes the deflate data before dst is read; end() in finally releases
     * the Deflater even when writing fails.
     */
    public static byte[] deflate(byte[] src) throws IOException {
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        ByteArrayOutputStream dst = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(dst, deflater)) {
            out.write(src);
        } finally {
            deflater.end();
        }

        return dst.toByteArray();
    }

    public static RuntimeException illegalState(String message) {
        return new IllegalStateException(message);
    }

    /**
     * A read may return fewer bytes than asked, so the loop continues until length bytes arrive;
     * an earlier end of stream throws IllegalStateException with the length.
     */
    public static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] ret = new byte[length];
        int offset, read;
        for (offset = 0; offset < length; offset += read) {
            read = in.read(ret, offset, length - offset);
            if (read < 0) {
                throw illegalState(StringDecoder._se_v1("").intern() + length);
            }
        }
        return ret;
    }

    /**
     * Reads exactly length compressed bytes in chunks of up to 2048 and inflates them into an
     * outLength array. The loop stops early when inflation finishes or needs a dictionary.
     * Afterwards, too little input or an unfinished stream throws IllegalStateException. Output
     * shorter than outLength leaves the tail zero.
     */
    public static byte[] inflate(InputStream in, int length, int outLength) throws IOException {
        Inflater inflater = new Inflater();
        byte[] ret;
        try {
            ret = new byte[outLength];
            byte[] buffer = new byte[2048];
            int read, offset = 0, off = 0;
            while (!inflater.finished() && !inflater.needsDictionary() && off < length) {
                read = in.read(buffer, 0, Math.min(buffer.length, length - off));
                if (read < 0) {
                    throw illegalState(StringDecoder._se_v1("").intern() + length
                            + StringDecoder._se_v1("").intern());
                }
                inflater.setInput(buffer, 0, read);
                try {
                    offset += inflater.inflate(ret, offset, outLength - offset);
                    off += read;
                } catch (DataFormatException e) {
                    throw illegalState(e.getMessage());
                }
            }
            if (off != length) {
                throw illegalState(StringDecoder._se_v1("").intern() + length
                        + StringDecoder._se_v1("").intern() + off);
            }
            if (!inflater.finished()) {
                throw illegalState(StringDecoder._se_v1("").intern());
            }
        } finally {
            inflater.end();
        }
        return ret;
    }

    public static String readString(InputStream in, int length) throws IOException {
        return new String(readFully(in, length), StandardCharsets.UTF_8);
    }

    /** Reads a whole stream as text. */
    public static String readToString(InputStream in, String charsetName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString(charsetName);
    }

    /**
     * Each byte is masked to 0..255, which stops sign extension, and shifted by 8*i, so bytes
     * 0x34, 0x12 give 0x1234.
     */
    public static long readLittleEndian(InputStream in, int length) throws IOException {
        byte[] bytes = readFully(in, length);
        long ret = 0;
        for (int i = 0; i < length; i++) {
            long n = bytes[i] & 0xFF;
            ret += n << i * Byte.SIZE;
        }
        return ret;
    }

    public static int readUnsignedShort(InputStream in) throws IOException {
        return (int) readLittleEndian(in, Short.BYTES);
    }

    /**
     * Returned as a long so values up to 2^32 - 1 stay positive.
     */
    public static long readUnsignedInt(InputStream in) throws IOException {
        return readLittleEndian(in, Integer.BYTES);
    }

    public static int readUnsignedByte(InputStream in) throws IOException {
        return (int) readLittleEndian(in, Byte.BYTES);
    }

    public static int utf8Length(String str) {
        return str.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * Stops when read returns 0 or less; neither stream is flushed or closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[512];
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * Layout: original length, then compressed length, each as 4 little-endian bytes, then the
     * deflated bytes.
     */
    public static void writeCompressed(OutputStream out, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] compressed = deflate(data);
        writeInt(out, compressed.length);
        out.write(compressed);
    }

    /**
     * No length or terminator is written; utf8Length gives the byte count readString needs.
     */
    public static void writeString(OutputStream out, String str) throws IOException {
        out.write(str.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Low byte first, and bits above length bytes are dropped, so writeShort with 0x12345 writes
     * 0x45 then 0x23.
     */
    public static void writeLittleEndian(OutputStream out, long n, int length) throws IOException {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (n >> i * Byte.SIZE & 0xFF);
        }
        out.write(bytes);
    }

    public static void writeShort(OutputStream out, int n) throws IOException {
        writeLittleEndian(out, n, Short.BYTES);
    }

    public static void writeInt(OutputStream out, long n) throws IOException {
        writeLittleEndian(out, n, Integer.BYTES);
    }

    public static void writeByte(OutputStream out, int n) throws IOException {
        writeLittleEndian(out, n, Byte.BYTES);
    }

}
