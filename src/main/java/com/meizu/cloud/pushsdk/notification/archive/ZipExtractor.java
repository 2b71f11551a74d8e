/*
 * Unpacks a zip archive into a destination directory and then deletes the archive. The public
 * unzip call runs extractEntries, which walks the file entries, rejects any whose resolved path
 * leaves the destination, and copies each one through copyStream while summing the bytes written.
 * Any caught failure resets that sum to 0, so unzip reports false. After extraction, the top-level
 * name from the first entry may be passed to FileUtils for a rename onto the destination and a
 * later delete. The archive is removed whether extraction succeeded or failed.
 */
package com.meizu.cloud.pushsdk.notification.archive;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor {
    private final File zipFile;
    private final File destDir;
    /**
     * Absolute form of destDir, compared as a string against the path built from the first entry's
     * top-level name.
     */
    private final String destDirPath;

    /**
     * Only builds File objects and logs them; nothing is read or created on disk here.
     */
    public ZipExtractor(String zipFileName, String destDirName) {
        this.zipFile = new File(zipFileName);
        this.destDir = new File(destDirName);
        this.destDirPath = this.destDir.getAbsolutePath();
        String message = StringDecoder._se_v1("").intern() + this.zipFile.toString();
        String tag = StringDecoder._se_v1("").intern();
        DebugLogger.i(tag, message);
        DebugLogger.i(tag, StringDecoder._se_v1("").intern() + this.destDir.toString());
    }

    /**
     * Copies in 8192-byte chunks until read returns -1 and returns the total byte count. Both
     * streams are always closed here, so callers must not reuse them.
     */
    private int copyStream(InputStream inStream, OutputStream outStream) throws IOException {
        String error = StringDecoder._se_v1("").intern();
        String error1 = StringDecoder._se_v1("").intern();
        String error3 = StringDecoder._se_v1("").intern();
        byte[] buffer = new byte[8192];
        int count = 0;
        int n = 0;
        BufferedInputStream in = new BufferedInputStream(inStream, 8192);
        BufferedOutputStream out = new BufferedOutputStream(outStream, 8192);
        try {
            while (-1 != (n = in.read(buffer, 0, 8192))) {
                out.write(buffer, 0, n);
                count += n;
            }
            // Flushing inside the try lets a write error be logged and rethrown; an error raised
            // later by close is only logged.
            out.flush();
        } catch (IOException ioe) {
            DebugLogger.e(error3, StringDecoder._se_v1("").intern() + ioe.toString());
            throw ioe;
        } finally {
            try {
                out.close();
            } catch (IOException ioe) {
                DebugLogger.e(error3, error1 + ioe.toString());
            }
            try {
                in.close();
            } catch (IOException ioe) {
                DebugLogger.e(error3, error + ioe.toString());
            }
        }

        return count;
    }

    /**
     * Returns the total bytes extracted, or 0 after any caught exception.
     */
    private long extractEntries() {
        String error = StringDecoder._se_v1("").intern();
        String error1 = StringDecoder._se_v1("").intern();
        String error2 = StringDecoder._se_v1("").intern();
        // This measures CPU time used by the current thread, not wall-clock time; the difference
        // is logged after extraction.
        long start = SystemClock.currentThreadTimeMillis();
        boolean changed = false;
        long count = 0;
        String output = null;
        ZipFile in = null;
        try {
            in = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> entries = in.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            // Directory entries are skipped; their directories are created below from each file's
            // parent.
            if (entry.isDirectory())
                continue;

            String filename = entry.getName();

            // Abort extraction when an entry name matches.
            if (filename != null && filename.contains(StringDecoder._se_v1("").intern())) {
                // This plain Exception is caught by the last catch block, so a matching name makes
                // the whole extraction report 0.
                throw new Exception(StringDecoder._se_v1("").intern());
            }

            // Remember the top directory name from the first entry.
            if (output == null && filename != null) {
                // Only the first file entry sets output: the part of its name before the first
                // match of the split pattern in error.
                output = filename.split(error)[0];
                DebugLogger.i(error2, StringDecoder._se_v1("").intern() + destDir + error + output);
            }

            if (filename != null) {
                // Recreate zip archive tree.
                File file = new File(destDir, filename);
                // Canonical paths resolve "..", so an entry such as "../x" under destDir /d
                // resolves to /x and is rejected; the ZipException resets the count to 0.
                if (!isInsideDestDir(file)) {
                    throw new ZipException("Entry outside of destination directory: " + filename);
                }
                // Make sure that directories are all created.
                if (!file.getParentFile().exists()) {
                    DebugLogger.i(error2, file.getParentFile().mkdirs()
                            ? StringDecoder._se_v1("").intern() + file.getParentFile().getAbsolutePath()
                            : StringDecoder._se_v1("").intern() + file.getParentFile().getAbsolutePath());
                }
                // copyStream closes this stream itself.
                FileOutputStream out = new FileOutputStream(file);
                count += copyStream(in.getInputStream(entry), out);
                out.close();
            }
        }
            // Check if need to rename top directory.
            String newDir = destDir + error + output;
            // changed is set only after the rename call returns, so it stays false if an exception
            // occurs first.
            if (!destDirPath.equals(newDir)) {
                FileUtils.rename(newDir, destDirPath);
                changed = true;
            }
        }catch (ZipException ze) {
            DebugLogger.e(error2, StringDecoder._se_v1("").intern() + ze.toString());
            count = 0;
        } catch (IOException ioe) {
            DebugLogger.e(error2, error1 + ioe.toString());
            count = 0;
        } catch (Exception e) {
            DebugLogger.e(error2, StringDecoder._se_v1("").intern() + e.toString());
            count = 0;
        } finally {
            try {
                if(in != null)
                    in.close();
            } catch (IOException ioe) {
                DebugLogger.e(error2, error1 + ioe.toString());
            }
        }
        long time = SystemClock.currentThreadTimeMillis();
        DebugLogger.i(error2, StringDecoder._se_v1("").intern() + zipFile + StringDecoder._se_v1("").intern() + (time - start));

        // The directory from the first entry is deleted only when the rename step ran.
        if (changed) {
            FileUtils.deleteDirectory(destDir + error + output);
        }
        deleteZipFile();
        return count;
    }

    private boolean isInsideDestDir(File file) throws IOException {
        String base = destDir.getCanonicalPath();
        String target = file.getCanonicalPath();
        // Adding the separator stops a sibling such as /d2 from passing as inside /d, because
        // "/d2/f" does not start with "/d/".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Returns false for a failed extraction, and also for an archive whose files are all empty,
     * because no bytes were counted.
     */
    public boolean unzip() {
        if (extractEntries() > 0)
            return true;
        return false;
    }

    /**
     * Any delete failure is only logged, never thrown.
     */
    private void deleteZipFile() {
        if (zipFile != null && zipFile.exists()) {
            boolean result = zipFile.delete();
            String error = StringDecoder._se_v1("").intern();
            String error1 = StringDecoder._se_v1("").intern();
            DebugLogger.i(error1, (result ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern()) + zipFile.toString() + error);
        }
    }
}
