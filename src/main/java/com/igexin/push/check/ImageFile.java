/*
 * Holds image bytes given in memory or read lazily from a file, and caches them after the first
 * read. readBytes fills data once. getImageType stores detectType's result in imageType, and
 * resolveName falls back to the file's name. detectType and detectKind classify the bytes by their
 * leading signature. Every constructor is private, so instances are only created inside this
 * class.
 */
package com.igexin.push.check;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageFile {
    public String name;
    public File file;
    private byte[] data;
    public String imageType;

    private ImageFile(String path, byte[] data, String type) {
        this(path, data);
        this.imageType = type;
    }

    private ImageFile(String path, byte[] data) {
        this.name = path;
        this.data = data;
    }

    private ImageFile(File file) {
        this.file = file;
    }

    private ImageFile(String path) {
        this(new File(path));
    }

    private ImageFile(byte[] data) {
        this.data = data;
    }

    /**
     * Reads only when data is unset and the file exists; otherwise it returns the cached or given
     * bytes, which may be null. The file is read one byte at a time until the stream ends.
     */
    public final byte[] readBytes() throws IOException {
        if (data == null && file != null && file.exists()) {
            InputStream is = null;
            ByteArrayOutputStream bos = null;
            try {
                is = new FileInputStream(file);
                bos = new ByteArrayOutputStream();
                int b;
                while ((b = is.read()) != -1) {
                    bos.write(b);
                }
                data = bos.toByteArray();
            } finally {
                if (bos != null) {
                    bos.close();
                }
                if (is != null) {
                    is.close();
                }
            }
        }

        return data;
    }

    /**
     * Detection runs only when imageType is null, so a type passed to the constructor is never
     * re-detected.
     */
    private String getImageType() throws IOException {
        if (imageType == null) {
            imageType = detectType(readBytes());
        }
        return imageType;
    }

    /**
     * A name set by the constructor wins over the file's name.
     */
    private String resolveName() {
        if (name == null && file != null && file.exists()) {
            name = file.getName();
        }

        return name;
    }

    // Classifies the data by its GIF, PNG, JFIF or BMP header bytes
    private static String detectType(byte[] data) {
        String type = null;

        String bmp = StringDecoder.decode("").intern();
        String png = StringDecoder.decode("").intern();
        String gif = StringDecoder.decode("").intern();
        String jpeg = StringDecoder.decode("").intern();

        // Null input or fewer than 10 bytes matches nothing, because the JFIF test reads index 9.
        // The tests run in order and the first match wins. PNG is tested at indexes 1 to 3 because
        // its first byte is not a letter.
        if (data != null && data.length >= 10) {
            if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
                type = gif;
            } else if (data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
                type = png;
            } else if (data[6] == 'J' && data[7] == 'F' && data[8] == 'I' && data[9] == 'F') {
                type = jpeg;
            } else if (data[0] == 'B' && data[1] == 'M') {
                type = bmp;
            }
        }

        // Maps the matched kind to the returned label. Unmatched data gets a default label instead
        // of null.
        if (jpeg.equals(type)) {
            return StringDecoder.decode("").intern();
        } else if (gif.equals(type)) {
            return StringDecoder.decode("").intern();
        } else if (png.equals(type)) {
            return StringDecoder.decode("").intern();
        } else if (bmp.equals(type)) {
            return StringDecoder.decode("").intern();
        }

        return StringDecoder.decode("").intern();
    }

    /**
     * Uses the same signature tests as detectType, but returns null when nothing matches.
     */
    private static String detectKind(byte[] data) {
        if (data != null && data.length >= 10) {
            if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
                return StringDecoder.decode("").intern();
            }
            if (data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
                return StringDecoder.decode("").intern();
            }
            if (data[6] == 'J' && data[7] == 'F' && data[8] == 'I' && data[9] == 'F') {
                return StringDecoder.decode("").intern();
            }
            if (data[0] == 'B' && data[1] == 'M') {
                return StringDecoder.decode("").intern();
            }
        }
        return null;
    }
}
