package com.huawei.hms.utils;

import com.huawei.hms.support.log.HMSLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** File helpers of the HMS SDK. */
public final class FileUtil {
    private FileUtil() {
    }

    /** Whether the file's SHA-256, in hex, is the given hash (case ignored). */
    public static boolean verifyHash(String hash, File file) {
        if (hash == null || file == null || !file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hash.equalsIgnoreCase(hex.toString());
        } catch (IOException | NoSuchAlgorithmException e) {
            HMSLog.e("FileUtil", "verifyHash: " + e.getMessage());
            return false;
        }
    }
}
