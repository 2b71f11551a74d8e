package com.igexin.push.check;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A file part of a multipart upload: the file (or its bytes), its name and its content type. */
public class FormFile {
    public File file;
    public byte[] data;
    public String fileName;
    public String contentType;

    public FormFile(File file) {
        this.file = file;
    }

    /** The part's bytes: the given ones, else the file's; null when the file can't be read. */
    public byte[] getBytes() {
        if (data != null || file == null) {
            return data;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }
}
