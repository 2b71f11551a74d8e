/*
 * File helpers that hash a file's contents, delete a file or directory tree, and close a
 * Closeable. fileDigest streams the file through a 1 KB buffer into a MessageDigest whose
 * algorithm the caller names, then formats the result with ByteStore.toHex. Each failure it
 * catches is logged through ErrorLogger and yields null. closeQuietly and the close in fileDigest
 * log close errors instead of throwing them.
 */
package com.huawei.updatesdk.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.framework.base.log.core.impl.ErrorLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileUtils {

    public static String fileDigest(String filePath, String digestType) {
        final String TAG_CLOSE = StringDecoder.decode("").intern();
        final String TAG = StringDecoder.decode("").intern();

        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        long count = 0;
        FileInputStream fileInput = null;
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int bytesRead = 0;
        MessageDigest messageDigest = null;
        String digestResult = null;

        try {
            messageDigest = MessageDigest.getInstance(digestType);
            fileInput = new FileInputStream(filePath);
            while ((bytesRead = fileInput.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, bytesRead);
                count += bytesRead;
            }
            // An existing but empty file returns null, even though the algorithm could hash zero
            // bytes.
            if (count > 0) {
                digestResult = ByteStore.toHex(messageDigest.digest());
            }
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logException(TAG, StringDecoder.decode("").intern(), e);
        } catch (FileNotFoundException e) {
            ErrorLogger.logException(TAG, StringDecoder.decode("").intern(), e);
        } catch (IOException e) {
            ErrorLogger.logException(TAG, StringDecoder.decode("").intern(), e);
        } catch (IllegalArgumentException e) {
            ErrorLogger.logException(TAG, StringDecoder.decode("").intern(), e);
        } catch (IndexOutOfBoundsException e) {
            ErrorLogger.logException(TAG, StringDecoder.decode("").intern(), e);
        } finally {
            // The stream is closed on every path, including after a caught exception. A failed
            // close is only logged and does not discard an already computed digest.
            try {
                if (fileInput != null) {
                    fileInput.close();
                }
            } catch (IOException e) {
                ErrorLogger.logError(TAG, TAG_CLOSE);
            }
        }

        return digestResult;
    }

    public static boolean deleteRecursively(File file) {
        // A null or nonexistent file counts as already deleted, so the result is true.
        if (file == null || !file.exists()) {
            return true;
        }

        if (file.isFile()) {
            return file.delete();
        }

        // listFiles can return null, for example on an I/O error; the loop is then skipped and
        // only the directory delete is attempted.
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                // Children's results are ignored. If any child survives, the directory is not
                // empty, its delete fails, and the method returns false.
                deleteRecursively(f);
            }
        }

        return file.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ex) {
            ErrorLogger.logException(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), ex);
        }
    }
}
