/*
 * Reads a file named after the package from a subfolder of the directory GtcProvider reports,
 * strips a salt from its bytes with FileUtils.unwrapWithSalt and decodes them to a string. The
 * path is built twice per read, and each build creates the directory if it is missing. A missing
 * file or any read or decode failure yields null, and close failures are only logged.
 */
package com.getui.gtc.storage;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.storage.crypto.FileUtils;
import com.getui.gtc.logging.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class SdcardStore {

    public static String readFromFile(Context context) {
        // A null context makes getFilePath return null, and new File(null) then throws
        // NullPointerException before the try is reached.
        File sdcardFile = new File(getFilePath(context));
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        String str = null;
        if (sdcardFile.exists()) {
            byte[] buffer = new byte[1024];
            try {
                fis = new FileInputStream(getFilePath(context));
                baos = new ByteArrayOutputStream();
                // Copies in 1024-byte chunks until read returns -1, so a 2500-byte file arrives as
                // 1024, 1024 and 452 bytes.
                for (int n; (n = fis.read(buffer)) != -1; ) {
                    baos.write(buffer, 0, n);
                }
                byte[] readData = baos.toByteArray();
                str = new String(FileUtils.unwrapWithSalt(readData), StringDecoder._se_v1("").intern());
            } catch (Exception e) {
                AppLogger.fileLogThrowable(e);
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception e) {
                    AppLogger.fileLogThrowable(e);
                }
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (Exception e) {
                    AppLogger.fileLogThrowable(e);
                }
            }
        }
        return str;
    }

    private static String getFilePath(Context context) {
        if (context != null) {
            File file = new File(GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern());
            if (!file.exists()) {
                file.mkdirs();
            }
            String childPath = context.getPackageName() + StringDecoder._se_v1("").intern();
            return file.getAbsolutePath() + File.separator + childPath;
        }
        return null;
    }
}
