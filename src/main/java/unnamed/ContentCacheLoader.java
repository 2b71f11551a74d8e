/*
 * Fetches a blob from a content provider, keeps a copy of it in a file under device-protected
 * storage, and hands callers a stream over that file. loadStream drives the flow: it checks that
 * one of two resource-resolved versions meets a built-in minimum and that a named package's
 * signing certificate digest matches an expected value. It then reads the provider fully into
 * memory and rewrites the cache file through saveStream only when the file is absent or the stored
 * content hash differs. Signature and content digests are rendered by toHex, and the last content
 * hash persists through PrefStore between calls.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ContentCacheLoader {

    /**
     * Base provider URI; loadStream appends a path segment to it before opening the stream.
     */
    public static final Uri contentUri = Uri.parse(StringDecoder._se_v1("").intern());


    /**
     * Hex digests that isTrustedPackage compares against, ignoring case, so upper- or lower-case
     * entries both match toHex's lower-case output.
     */
    public static final String[] trustedHashes = {

            StringDecoder._se_v1("").intern(),

            StringDecoder._se_v1("").intern()
    };


    /**
     * Writes the whole stream to the cache file, replacing any earlier copy; the caller keeps
     * ownership of the input stream, which is read to its end but never closed here.
     */
    public static void saveStream(final InputStream is, Context context) {

        final String tag = StringDecoder._se_v1("").intern();

        // A null stream or context leaves any existing cache file untouched.
        if (is == null || context == null) {
            return;
        }

        String path = getFilesDirPath(context);


        File fileDir = new File(path);
        // The return code of ensureDirectory is ignored; if creation fails, the FileOutputStream
        // below throws and the catch handles it.
        if (!fileDir.exists()) {
            ensureDirectory(path);
        }

        File file = new File(path, StringDecoder._se_v1("").intern());
        // The old file is removed before writing, so between this point and a successful write
        // isCached reports false.
        if (file.exists()) {
            file.delete();
        }

        OutputStream output = null;

        try {

            AppLog.info(tag, StringDecoder._se_v1("").intern());

            output = new FileOutputStream(file);

            byte[] buffer = new byte[2048];
            int count = 0;
            // Copies in 2048-byte chunks until read signals end of stream with -1; a zero-length
            // read just writes nothing and loops again.
            while (true) {
                count = is.read(buffer, 0, 2048);
                if (count == -1) {
                    break;
                }
                output.write(buffer, 0, count);
            }

        } catch (IOException e) {
            AppLog.error(tag, StringDecoder._se_v1("").intern());
            // Removing the partially written file keeps isCached and openCachedFile from serving a
            // truncated copy.
            file.delete();

        } finally {
            IoUtils.closeOutputStream(output);
        }

    }

    /**
     * Same directory as getFilesDirPath, plus the cache file name.
     */
    public static String getCachedFilePath(final Context context) {
        return getFilesDirPath(context) + File.separator + StringDecoder._se_v1("").intern();
    }

    public static String getFilesDirPath(final Context context) {
        // Device-protected storage stays readable before the user first unlocks the device, so the
        // cache can be reached in direct-boot mode.
        return context.createDeviceProtectedStorageContext().getFilesDir() + File.separator
                + StringDecoder._se_v1("").intern();
    }


    /**
     * Returns -1 for an empty path or a failed mkdirs, 1 if the path already exists (file or
     * directory), and 0 when the directories were just created.
     */
    public static int ensureDirectory(final String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        File file = new File(path);
        final String tag = StringDecoder._se_v1("").intern();
        if (file.exists()) {
            AppLog.warn(tag, StringDecoder._se_v1("").intern());
            return 1;
        }

        if (file.mkdirs()) {
            AppLog.debug(tag, StringDecoder._se_v1("").intern());
            return 0;
        }


        AppLog.error(tag, StringDecoder._se_v1("").intern());
        return -1;
    }


    /**
     * Digests raw certificate bytes and renders them as lower-case hex; returns an empty string
     * for null or empty input or when the digest algorithm is unavailable.
     */
    public static String hashSignature(final byte[] signature) {
        final String tag = StringDecoder._se_v1("").intern();

        String hash = "";

        if (signature == null || signature.length == 0) {
            return hash;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder._se_v1("").intern());

            hash = toHex(digest.digest(signature));

        } catch (NoSuchAlgorithmException e) {
            Log.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
        }

        return hash;
    }

    /**
     * Returns the first signing certificate's encoded bytes, or an empty array (never null) on bad
     * arguments, an unknown package or any other failure.
     */
    public static byte[] getPackageSignature(final Context context, final String packageName) {
        final String tag = StringDecoder._se_v1("").intern();

        if (context == null || TextUtils.isEmpty(packageName)) {
            Log.e(tag, StringDecoder._se_v1("").intern());
            return new byte[0];
        }

        try {

            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo info =
                        pm.getPackageInfo(
                                packageName,
                                PackageManager.GET_SIGNATURES);

                if (info != null) {
                    // Only the first entry of the signature array is used; an empty array throws
                    // here and is caught by the general handler below.
                    return info.signatures[0].toByteArray();
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());

        } catch (Exception e) {
            Log.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
        }

        return new byte[0];
    }


    /**
     * Passes only when the digest of the package's first certificate equals one built-in value,
     * ignoring case.
     */
    public static boolean verifySignature(final Context context, final String packageName) {
        byte[] signature = getPackageSignature(context, packageName);

        String hash = hashSignature(signature);

        return StringDecoder._se_v1("").intern().equalsIgnoreCase(hash);
    }


    /**
     * Same digest as verifySignature, but accepts a match against any entry of trustedHashes.
     */
    public static boolean isTrustedPackage(final Context context, final String packageName) {
        byte[] signature = getPackageSignature(context, packageName);
        String hash = hashSignature(signature);

        for (String trusted : trustedHashes) {
            if (trusted.equalsIgnoreCase(hash)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Each byte becomes two hex digits: b & 0xFF turns a byte of -1 into 255, giving "ff", while
     * 10 gives "a", which is padded to "0a", so the output is always twice the input length.
     */
    public static String toHex(final byte[] hash) {
        if (hash == null || hash.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for (byte b : hash) {
            final String value = Integer.toHexString(b & 0xFF);
            if (value.length() == 1) {
                builder.append('0');
            }
            builder.append(value);
        }

        return builder.toString();
    }

    /**
     * Unlike hashSignature, an empty array is still digested; only null, or a missing algorithm,
     * yields an empty string.
     */
    public static String hashContent(final byte[] content) {
        if (content == null) {
            return "";
        }

        try {

            MessageDigest md = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            md.update(content);
            byte[] digest = md.digest();

            return toHex(digest);

        } catch (java.security.NoSuchAlgorithmException e) {
            AppLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }

        return "";
    }

    public static boolean isCached(final Context context) {


        // Only checks that the path exists; it does not check the file's contents or that it is a
        // regular file.
        String path = getFilesDirPath(context) + File.separator + StringDecoder._se_v1("").intern();
        File file = new File(path);

        return file.exists();
    }

    // Compares a dotted version against the built-in minimum; true when it is not lower.
    public static boolean isVersionAtLeast(final String version) {

        if (TextUtils.isEmpty(version)) {

            return false;
        }

        String message = StringDecoder._se_v1("").intern() + version;


        final String tag = StringDecoder._se_v1("").intern();
        AppLog.info(tag, message);

        final String separator = StringDecoder._se_v1("").intern();
        // String.split treats the separator as a regular expression, and trailing empty parts are
        // dropped.
        String[] left = version.split(separator);
        String[] right = StringDecoder._se_v1("").intern().split(separator);
        int count = Math.max(left.length, right.length);

        for (int i = 0; i < count; ++i) {
            try {

                // A missing part counts as 0, so a version split into 3,1 equals a minimum split
                // into 3,1,0, while 3,1 against 3,0,5 returns true at the second part because 1 >
                // 0.
                int l = i < left.length ? Integer.parseInt(left[i]) : 0;
                int r = i < right.length ? Integer.parseInt(right[i]) : 0;
                if (l < r) {

                    return false;
                } else if (l > r) {
                     return true;
                }
            } catch (Exception ex) {

                AppLog.error(tag, StringDecoder._se_v1("").intern() + ex.getMessage());
                // When a part fails to parse, the result is true only if the minimum has already
                // run out of parts at this index; otherwise it is false.
                return i >= right.length;
            }
        }

        // Reached when every compared part is equal, so an equal version counts as meeting the
        // minimum.
        return true;
    }

    // Reads the provider content, refreshes the local cache when its hash changed, then opens the cache.
    public static synchronized InputStream loadStream(final Context context) {


        final String tag = StringDecoder._se_v1("").intern();

        AppLog.info(tag, StringDecoder._se_v1("").intern());

        // A null context falls back to whatever AppContextHolder stored on an earlier call.
        if (context != null) {
            AppContextHolder.set(context);
        }
        Context con = AppContextHolder.get();

        if (con == null) {
            AppLog.error(tag, StringDecoder._se_v1("").intern());

            return null;
        }
        // Rejection happens only when both resolved versions fall below the minimum; either one
        // meeting it is enough to continue.
        if (!isVersionAtLeast(ResourceText.resolve(StringDecoder._se_v1("").intern())) &&
                !isVersionAtLeast(ResourceText.resolve(StringDecoder._se_v1("").intern()))) {
            String current;
            current = StringDecoder._se_v1("").intern() + ResourceText.resolve(StringDecoder._se_v1("").intern());
            AppLog.error(tag, current);

            return null;
        }


        // Likewise, the package passes if either digest check matches.
        if (!isTrustedPackage(con, StringDecoder._se_v1("").intern())
                && !verifySignature(con, StringDecoder._se_v1("").intern())) {

            AppLog.error(tag, StringDecoder._se_v1("").intern());
            return null;
        }

        InputStream input = null;
        InputStream output = null;
        // The full content is buffered in memory so it can be hashed and then written out from the
        // same bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {


            Uri uri = Uri.withAppendedPath(contentUri,
                    StringDecoder._se_v1("").intern());
            input = con.getContentResolver().openInputStream(uri);

            byte[] buffer = new byte[1024];
            int count = -1;
            while ((count = input.read(buffer)) > -1) {
                baos.write(buffer, 0, count);
            }

            baos.flush();

            output = new ByteArrayInputStream(baos.toByteArray());


            String sha = PrefStore.read(StringDecoder._se_v1("").intern(), "", con);
            String contentHash = hashContent(baos.toByteArray());

            // The cache file is rewritten when it is missing or when the stored hash differs from
            // the new content's hash; the stored hash is updated only on that path.
            if (isCached(con) && sha.equals(contentHash)) {
                AppLog.info(tag, StringDecoder._se_v1("").intern());

            } else {
                AppLog.info(tag, StringDecoder._se_v1("").intern());
                saveStream(output, con);
                PrefStore.write(StringDecoder._se_v1("").intern(), contentHash, con);
            }

        } catch (Exception e) {
            // Any read or write failure is only logged; execution still falls through to
            // openCachedFile, so an earlier cache file, if present, is returned.
            AppLog.error(tag, StringDecoder._se_v1("").intern());
        } finally {
            IoUtils.closeInputStream(input);
            IoUtils.closeOutputStream(baos);
            IoUtils.closeInputStream(output);
        }

        // The caller gets a stream over the file, not the in-memory bytes, and must close it.
        return openCachedFile(con);
    }


    /**
     * Returns null when the file is absent or cannot be opened.
     */
    public static InputStream openCachedFile(Context context) {

        if (isCached(context)) {

            final String tag = StringDecoder._se_v1("").intern();

            AppLog.info(tag, StringDecoder._se_v1("").intern());

            try {
                return new FileInputStream(getCachedFilePath(context));

            } catch (FileNotFoundException e) {
                AppLog.error(tag, StringDecoder._se_v1("").intern());
            }
        }

        return null;
    }

    public ContentCacheLoader() {
    }

}
