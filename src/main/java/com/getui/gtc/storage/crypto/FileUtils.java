/*
 * Hashes strings to hex, encrypts files chunk by chunk, and frames encoded bytes between two
 * time-derived salts. encryptFile feeds each chunk it reads through ByteCipher. wrapWithSalt
 * encodes with ByteCodec and adds 8 salt bytes on each side, taken from digestHex of the current
 * time. unwrapWithSalt strips those 16 bytes and decodes what is left.
 */
package com.getui.gtc.storage.crypto;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.storage.codec.ByteCodec;
import com.getui.gtc.storage.file.FileHelper;
import com.getui.gtc.logging.AppLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public class FileUtils {
  /**
   * Constant true, so the guarded AssertionError in wrapWithSalt is never thrown.
   */
  private static final boolean assertionsOff = true;

  public static String digestHex(String text) {
    byte[] byteStr = text.getBytes();
    MessageDigest messageDigest = null;

    char hexDigits[] =
        new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    try {
      messageDigest = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
      messageDigest.update(byteStr);

      byte[] md = messageDigest.digest();
      char str[] = new char[16 * 2];
      int k = 0;
      // Only the first 16 digest bytes become 32 lowercase hex chars; a shorter digest would throw
      // and, like any failure here, return null.
      for (int i = 0; i < 16; i++) {
        byte byte0 = md[i];
        // The byte is sign-extended to int, but the mask after the shift keeps only the high
        // nibble: 0xAB (-85) gives 0xA, then the low nibble 0xB, writing "ab".
        str[k++] = hexDigits[byte0 >>> 4 & 15];
        str[k++] = hexDigits[byte0 & 15];
      }
      return new String(str);

    } catch (Throwable throwable) {
      return null;
    }
  }

  public static void encryptFile(File src, File dscFile, String key) {
    FileInputStream inputStream = null;
    FileOutputStream outputStream = null;
    BufferedOutputStream out = null;
    byte[] buff;
    try {
      inputStream = new FileInputStream(src);
      outputStream = new FileOutputStream(dscFile);
      out = new BufferedOutputStream(outputStream);

      int n;
      byte[] buffer = new byte[1024];
      // Each chunk of up to 1024 bytes is encrypted on its own and the results are written back to
      // back with no length markers; an empty source yields an empty destination file.
      while ((n = inputStream.read(buffer)) != -1) {
        byte tmpmem[] = new byte[n];
        System.arraycopy(buffer, 0, tmpmem, 0, tmpmem.length);

        buff = ByteCipher.encrypt(tmpmem, key);
        out.write(buff);
      }

      out.flush();
    } catch (Exception e) {
      // Any failure logs the error and deletes the partly written destination.
      AppLogger.errorThrowable(e);
      FileHelper.deleteRecursively(dscFile);
    } finally {
      IOUtils.safeClose(inputStream);
      IOUtils.safeClose(out);
      IOUtils.safeClose(outputStream);
    }
  }

  public static byte[] wrapWithSalt(byte[] payload) {
    if (payload == null) {
      return null;
    }

    byte[] newPayload = ByteCodec.encode(payload);
    if (newPayload != null) {
      String hex = FileUtils.digestHex(String.valueOf(System.currentTimeMillis()));

      // 8 + s + 8
      byte[] newBytes = new byte[newPayload.length + 8 + 8];
      if (!assertionsOff && hex == null) {
        throw new AssertionError();
      }

      // The header is chars 0..7 and the footer chars 24..31 of the 32-char hash, one ASCII byte
      // each; e.g. an encoded length of 10 gives 26 bytes, with the payload at 8..17 and the
      // footer at 18..25.
      byte[] header = hex.substring(0, 8).getBytes();

      byte[] footer = hex.substring(24, 32).getBytes();

      System.arraycopy(header, 0, newBytes, 0, 8);
      System.arraycopy(newPayload, 0, newBytes, 8, newPayload.length);
      System.arraycopy(footer, 0, newBytes, newPayload.length + 8, 8);

      return newBytes;
    }

    return null;
  }

  public static byte[] unwrapWithSalt(byte[] payload) {
    // Anything shorter than the 16 salt bytes is rejected, and exactly 16 passes an empty array to
    // decode; e.g. 26 bytes yields the 10 bytes from index 8.
    if (payload == null || payload.length < 16) {
      return null;
    }

    byte newBytes[] = new byte[payload.length - 16];
    System.arraycopy(payload, 8, newBytes, 0, payload.length - 16);

    return ByteCodec.decode(newBytes);
  }
}
