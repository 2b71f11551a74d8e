/*
 * Maps files inside one app cache directory to URIs and back again. The directory is resolved
 * lazily from the context given to setContext, preferring the external cache directory and falling
 * back to the internal files directory, and is kept in cacheDir. toUri canonicalizes a file and,
 * through toEncodedPath, checks that it lies inside that directory before building a URI whose
 * path is an encoded tag segment followed by the relative path. toFile reverses this through
 * fromEncodedPath, which checks the tag and checks containment again after canonicalizing. Each
 * failure comes back as null rather than as an exception.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.io.IOException;

public class FilePathResolver {
    public Context context;

    public String cacheDir;


    /**
     * Only the first context is stored; once one is set, later calls do nothing, so the resolved
     * directory always belongs to that first context.
     */
    public void setContext(Context newContext) {
        if (this.context == null) {
            Checker.checkNonNull(newContext, StringDecoder._se_v1("").intern());
            this.context = newContext;
        }
    }


    /**
     * Computed once under the instance lock and then reused; if canonicalization fails, cacheDir
     * stays null and the next call tries again.
     */
    public final String getCacheDir() {
        Context appContext = Checker.assertNonNull(this.context, StringDecoder._se_v1("").intern());
        synchronized (this) {
            if (this.cacheDir == null) {
                File externalCacheDir = appContext.getExternalCacheDir();
                if (externalCacheDir != null) {
                    this.cacheDir = canonicalPath(appContext.getExternalCacheDir());
                } else {

                    this.cacheDir = canonicalPath(appContext.getFilesDir());
                }
            }
            return this.cacheDir;
        }
    }


    /**
     * The name is resolved against the cache directory and then canonicalized, so the result is
     * null if either step fails.
     */
    public File getCacheFile(String fileName) {
        String dir = getCacheDir();
        if (dir == null) {
            return null;
        }
        File file = new File(dir, fileName);
        return canonicalFile(file);
    }


    public Uri toUri(File file, String authority) {
        String path = canonicalPath(file);
        if (path == null) {
            return null;
        }
        String encodedPath = toEncodedPath(path);
        if (encodedPath == null) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder();
        return builder.scheme(StringDecoder._se_v1("").intern()).
            authority(authority).encodedPath(encodedPath).build();
    }


    public File toFile(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        if (encodedPath == null) {
            return null;
        }

        String rawPath = fromEncodedPath(encodedPath);
        if (rawPath == null) {
            return null;
        }
        File file = new File(rawPath);
        return canonicalFile(file);
    }


    /**
     * Example: dir "/d/c" (length 4) and path "/d/c/a.apk" gives start 5 and relative part
     * "a.apk", appended after the encoded tag and a slash.
     */
    public final String toEncodedPath(String path) {
        String dir = getCacheDir();
        if (dir == null) {
            return null;
        }
        // The separator in the prefix test stops a sibling such as "/d/cache2" from counting as
        // inside "/d/cache".
        if (!path.equals(dir) && !path.startsWith(dir + File.separator)) {
            return null;
        }
        int start;
        // If dir already ends with this suffix, the relative part starts right at dir.length();
        // otherwise one more character is skipped for the separator.
        if (dir.endsWith(StringDecoder._se_v1("").intern())) {
            start = dir.length();
        } else {
            start = dir.length() + 1;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(Uri.encode(StringDecoder._se_v1("").intern()));
        sb.append('/');
        sb.append(path.substring(start));
        return sb.toString();
    }


    /**
     * Expects a leading character, then the tag, a slash and the relative path. For "/t/a.apk", i
     * is 2, the tag is "t" and the rest is "a.apk".
     */
    public final String fromEncodedPath(String encodedPath) {
        String dir = getCacheDir();
        if (dir == null) {
            return null;
        }
        int i = encodedPath.indexOf('/', 1);
        if (i < 0) {
            return null;
        }

        String tag = Uri.decode(encodedPath.substring(1, i));
        if (!StringDecoder._se_v1("").intern().equals(tag)) {
            return null;
        }

        // The remainder is decoded, resolved against the cache directory and canonicalized, so
        // ".." segments and symlinks are collapsed before the check below.
        String rawPath = canonicalPath(new File(dir, Uri.decode(encodedPath.substring(i + 1))));
        if (rawPath == null) {
            return null;
        }
        // Reject paths resolving outside the cache directory
        if (!rawPath.equals(dir) && !rawPath.startsWith(dir + File.separator)) {
            return null;
        }
        return rawPath;
    }


    /**
     * An IOException becomes null, which callers treat the same as a missing file.
     */
    public static File canonicalFile(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return null;
        }
    }


    public static String canonicalPath(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }
}
