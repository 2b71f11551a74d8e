/*
 * Hashes a file's contents into a string, deletes a file or a whole directory tree, and deletes
 * files by name prefix across a directory tree. Each method works alone on the path it is given.
 * fileDigest and deleteRecursively log their failures through AppLogger instead of throwing.
 */
package com.getui.gtc.storage.file;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.logging.AppLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileHelper {
  public static String fileDigest(final String filePath) {
    // Returned unchanged when the algorithm is unavailable or any exception occurs.
    String value = StringDecoder._se_v1("").intern();
    File file = new File(filePath);

    try {
      MessageDigest digest = null;
      try {
        digest = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
      } catch (NoSuchAlgorithmException e) {
        AppLogger.fileLogThrowable(e);
        return value;
      }

      if (digest != null) {
        FileInputStream in = new FileInputStream(file);
        byte[] buffer = new byte[10240];
        int len = 0;
        // The loop ends at -1; a short read is copied into an exact-size array so stale bytes from
        // the previous chunk are not hashed, e.g. a 15000-byte file updates with 10240 and then
        // 4760 bytes.
        while ((len = in.read(buffer)) > 0) {
          if (len < buffer.length) {
            byte arrayOfByte[] = new byte[len];
            System.arraycopy(buffer, 0, arrayOfByte, 0, arrayOfByte.length);
            digest.update(arrayOfByte);
          } else {
            digest.update(buffer);
          }
        }
        byte[] bytes = digest.digest();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
          // Each digest byte is formatted with a decoded pattern and appended in order.
          sb.append(String.format(StringDecoder._se_v1("").intern(), bytes[i]));
        }

        value = sb.toString();
        in.close();
      }
    } catch (Exception e) {
      AppLogger.fileLogThrowable(e);
    }

    return value;
  }

  public static void deleteRecursively(final File file) {
    try {
      if (file.isFile()) {
        file.delete();
        return;
      }

      // Children are deleted depth first so the directory is empty when it is deleted; a null or
      // empty listing deletes it at once, and a path that is neither file nor directory is left
      // alone.
      if (file.isDirectory()) {
        File[] childFiles = file.listFiles();
        if (childFiles == null || childFiles.length == 0) {
          file.delete();
          return;
        }

        for (int i = 0; i < childFiles.length; i++) {
          deleteRecursively(childFiles[i]);
        }

        file.delete();
      }
    } catch (Throwable throwable) {
      // Errors are only logged, so the caller is not told of a partial deletion.
      AppLogger.errorThrowable(throwable);
    }
  }

  /**
   * 从指定目录中删除文件(目录文件不做处理)；只删除以指定前缀开头的文件。
   *
   * @param dir 目标目录
   * @param prefix 要删除的文件名前缀
   */
  public static void deleteFilesWithPrefix(final String dir, final String prefix) {
    File file = new File(dir);
    if (!file.isDirectory()) {
      return;
    }

    File[] files =
        file.listFiles(
            new FileFilter() {
              @Override
              public boolean accept(File pathname) {
                // Directories pass the filter whatever their name so the walk reaches every level;
                // only plain files must match the prefix.
                return pathname.isDirectory() || pathname.getName().startsWith(prefix);
              }
            });

    if (files != null && files.length > 0) {
      for (File f : files) {
        // Directories are walked but never deleted, e.g. prefix log removes log1.txt and sub/log2
        // yet keeps a.txt and sub itself.
        if (f.isDirectory()) {
          deleteFilesWithPrefix(f.getAbsolutePath(), prefix);
        } else {
          //noinspection ResultOfMethodCallIgnored
          f.delete();
        }
      }
    }
  }
}
