/*
 * Persists and reads back small local records for the push client. There is an encrypted state
 * file holding a session number, stored id, client id and context info, a plain content file, and
 * a timestamp log in the app's files directory. Writers build a delimited string, encrypt it with
 * PushConfig.cipherKey and overwrite the file. Most readers go through readFileBytes, decrypt with
 * the same key, split on a decoded separator, pick a field by index and fall back to null on
 * failure. Log writes and reads are serialized on fileLock, and scheduleSave throttles log appends
 * to one per second off the calling thread.
 */
package com.igexin.push.check;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.IOUtils;
import com.igexin.common.core.crypto.CipherUtils;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.common.core.task.TaskExecutor;
import com.igexin.common.util.CheckUtil;
import com.igexin.push.config.PushSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushStateHelper;
import com.igexin.push.core.d.PropertyFileStore;
import com.igexin.push.task.BackgroundTask;
import com.igexin.sdk.main.SdkInitSwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class CacheFileManager {
   /**
    * Guards the timestamp log in the files directory so that appends, truncation and the read in
    * readRecords do not interleave across threads.
    */
   private static final Object fileLock = new Object();
   private static final String placeholderC = "";
   private static final String placeholderA = "";
   private static String cachedPath = "";

   /**
    * The plaintext is the decoded prefix plus stateMarker and sessionId, then storedId,
    * cachedClientId and context info, each joined by the decoded delimiter, encrypted as one block
    * with cipherKey.
    */
   public static void saveStateFile() {
      String delimiter = StringDecoder._se_v1("").intern();
      FileOutputStream fos = null;

      try {
         File f = new File(PushConfig.stateFilePath);
         // If the file is missing and cannot be created, the failure is logged and nothing is
         // written. An existing file is replaced, because this FileOutputStream is opened without
         // append.
         if (!f.exists() && !f.createNewFile()) {
            DebugLog.print(StringDecoder._se_v1("").intern() + f.toString() + StringDecoder._se_v1("").intern());
            return;
         }

         fos = new FileOutputStream(PushConfig.stateFilePath);
         String prefix = StringDecoder._se_v1("").intern() + PushConfig.stateMarker;
         long number = PushConfig.sessionId;
         String id = PushConfig.storedId;
         String key = PushConfig.cachedClientId;
         PushStateHelper.Preloader.prepare();
         String seed = prefix + number + delimiter + id + delimiter + key + delimiter + PushStateHelper.getContextInfo(PushConfig.appContext);
         // getBytes uses the platform default charset, as do the new String calls in the readers,
         // so both sides agree on the same device.
         byte[] data = seed.getBytes();
         fos.write(CipherUtils.encrypt(data, PushConfig.cipherKey));
      } catch (Exception e) {
         DebugLog.print(StringDecoder._se_v1("").intern() + e.toString());
      } finally {
         if (fos != null) {
            try {
               fos.close();
            } catch (IOException closeError) {
               ;
            }
         }

      }

   }

   public static void saveToInternalFiles(Context context, String text) {
      writeToFilesDir(context, text);
   }

   /**
    * With append false the file is replaced, and with true the bytes are added at its end. Every
    * exception is swallowed, so callers cannot tell whether the write happened.
    */
   public static void writeBytes(byte[] data, String path, boolean append) {
      FileOutputStream out = null;

      try {
         out = new FileOutputStream(new File(path), append);
         out.write(data);
      } catch (Exception e) {
         ;
      } finally {
         if (out != null) {
            try {
               out.close();
            } catch (Exception closeError) {
               ;
            }
         }

      }

   }

   /**
    * Returns true only when the stored override flag is false and the SdkInitSwitch is off. Either
    * one being set lets initialization go ahead.
    */
   public static boolean shouldSkipInit(Context context) {
      boolean initOverride = PropertyFileStore.getInstance().getBoolean(StringDecoder._se_v1("").intern(), new boolean[0]);
      return !initOverride && !(new SdkInitSwitch(context)).isSwitchOn();
   }

   /**
    * Loads the whole file into memory in 1 KB chunks. It returns null when the file does not exist
    * or reading fails, and an empty array for an empty file.
    */
   public static byte[] readFileBytes(String path) {
      if (!(new File(path)).exists()) {
         DebugLog.print(StringDecoder._se_v1("").intern() + path + StringDecoder._se_v1("").intern());
         return null;
      } else {
         byte[] buffer = new byte[1024];
         FileInputStream fis = null;
         ByteArrayOutputStream baos = null;

         byte[] result;
         try {
            fis = new FileInputStream(path);
            baos = new ByteArrayOutputStream();

            while(true) {
               int readCount = fis.read(buffer);
               if (readCount == -1) {
                  byte[] content = baos.toByteArray();
                  // Returning from inside the loop still runs the finally block, so both streams
                  // are closed on success as well.
                  return content;
               }

               baos.write(buffer, 0, readCount);
            }
         } catch (Exception e) {
            DebugLog.print(StringDecoder._se_v1("").intern() + e.toString());
            result = null;
         } finally {
            IOUtils.close(fis);
            IOUtils.close(baos);
         }

         return result;
      }
   }

   /**
    * Returns the third split field of the decrypted state file. The result is null when the file
    * is missing, has fewer than three fields, holds the decoded sentinel there, or when decryption
    * or anything else throws.
    */
   public static String readStoredValue() {
      String readValue = null;

      try {
         byte[] binaryData = readFileBytes(PushConfig.stateFilePath);
         if (binaryData == null) {
            DebugLog.print(StringDecoder._se_v1("").intern());
            return null;
         }

         String rawData = new String(CipherUtils.decrypt(binaryData, PushConfig.cipherKey));
         String[] parts = rawData.split(StringDecoder._se_v1("").intern());
         if (parts.length > 2 && parts[2] != null) {
            readValue = parts[2].equals(StringDecoder._se_v1("").intern()) ? null : parts[2];
         }
      } catch (Exception e) {
         ;
      }

      DebugLog.print(StringDecoder._se_v1("").intern() + readValue);
      return readValue;
   }

   /**
    * Returns null when the directory does not exist or a Throwable escapes. Otherwise it returns a
    * list, empty if no file qualifies. A file qualifies when its name contains a decoded marker
    * after position 0 and is not one of four excluded names.
    */
   public static List<JSONObject> loadPackageRecords(String dirPath) {
      List<JSONObject> records = new ArrayList<>();

      try {
         File dir = new File(dirPath);
         if (!dir.exists()) {
            return null;
         }

         File[] files = dir.listFiles();
         if (files != null) {
            for(int i = 0; i < files.length; ++i) {
               File file = files[i];
               if (file != null && file.isFile() && file.getName().indexOf(StringDecoder._se_v1("").intern()) > 0 && !file.getName().equals(StringDecoder._se_v1("").intern()) && !file.getName().equals(StringDecoder._se_v1("").intern()) && !file.getName().equals(StringDecoder._se_v1("").intern()) && !file.getName().equals(StringDecoder._se_v1("").intern())) {
                  file.getName();
                  // The package name is the file name minus its last 3 characters. For example, a
                  // 10-character name yields its first 7 characters.
                  String pkg = file.getName().substring(0, file.getName().length() - 3);
                  // Only packages that are installed on the device and are not this app itself are
                  // read.
                  if (isPackageInstalled(pkg) && !PushConfig.appContext.getPackageName().equals(pkg)) {
                     byte[] fileData = new byte[1024];
                     FileInputStream fis = null;
                     ByteArrayOutputStream baos = null;
                     byte[] readBytes;

                     try {
                        fis = new FileInputStream(file);
                        baos = new ByteArrayOutputStream();

                        while(true) {
                           int readCount = fis.read(fileData);
                           if (readCount == -1) {
                              readBytes = baos.toByteArray();
                              break;
                           }

                           baos.write(fileData, 0, readCount);
                        }
                     } catch (Exception e) {
                        DebugLog.print(StringDecoder._se_v1("").intern() + pkg + StringDecoder._se_v1("").intern() + e.toString());
                        readBytes = null;
                     } finally {
                        if (fis != null) {
                           // A close failure here throws out of the inner try into the outer
                           // Throwable handler. That makes the whole method return null and drops
                           // the records already gathered.
                           fis.close();
                        }

                        if (baos != null) {
                           baos.close();
                        }

                     }

                     if (readBytes == null) {
                        DebugLog.print(StringDecoder._se_v1("").intern() + pkg + StringDecoder._se_v1("").intern());
                     } else {
                        // Each file is decrypted with this app's own cipherKey. Files that split
                        // into fewer than three fields are skipped without a log.
                        String rawContent = new String(CipherUtils.decrypt(readBytes, PushConfig.cipherKey));
                        String[] segments = rawContent.split(StringDecoder._se_v1("").intern());
                        if (segments.length > 2) {
                           try {
                              JSONObject record = new JSONObject();
                              // Fields 2 and 1 go under two decoded keys. A failing put drops only
                              // this record, not the list.
                              record.put(StringDecoder._se_v1("").intern(), segments[2]);
                              record.put(StringDecoder._se_v1("").intern(), segments[1]);
                              records.add(record);
                           } catch (Exception e) {
                              ;
                           }
                        }
                     }
                  }
               }
            }
         }

         return records;
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * When saving is disabled in PushSettings, the call only logs.
    */
   public static void scheduleSave(Context context) {
      if (!PushSettings.saveRecordEnabled) {
         DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
      } else {
         long now = System.currentTimeMillis();
         // Calls within 1000 ms of the last accepted one are dropped. For example, with
         // lastSaveTime at 5000, a call at 5800 is dropped, while one at 6000 is accepted and
         // becomes the new lastSaveTime.
         if (now - PushConfig.lastSaveTime < 1000L) {
            DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
         } else {
            PushConfig.lastSaveTime = now;
            // Uses the shared executor once it reports ready, otherwise a new thread, so the file
            // write never runs on the caller's thread.
            if (PushConfig.executorReady.get()) {
               TaskExecutor.getInstance().execute(new BackgroundTask() {
                  @Override
                  public final void runTask() {
                     // The value written is the time captured when the save was scheduled, not
                     // when the task runs.
                     CacheFileManager.saveToInternalFiles(context, String.valueOf(now));
                  }
               }, false, true);
            } else {
               (new Thread(new Runnable() {
                  @Override
                  public final void run() {
                     CacheFileManager.saveToInternalFiles(context, String.valueOf(now));
                  }
               })).start();
            }
         }
      }
   }

   /**
    * A null context or payload is ignored. An empty payload truncates the log to zero bytes, which
    * is how clearStore works. A non-empty payload is appended followed by a decoded terminator.
    */
   private static void writeToFilesDir(Context context, String payload) {
      if (context != null && payload != null) {
         String filePath = context.getFilesDir().getPath() + StringDecoder._se_v1("").intern();
         synchronized(fileLock) {
            String existingContent;
            if (payload.length() == 0) {
               existingContent = payload;
               writeBytes(existingContent.getBytes(), filePath, false);
            } else {
               String newContent = payload + StringDecoder._se_v1("").intern();
               writeBytes(newContent.getBytes(), filePath, true);
            }

         }
      }
   }

   /**
    * Decodes the raw file bytes with a named charset rather than the default. It returns null if
    * the file is missing or decoding throws, because readContent is assigned only on success.
    */
   public static String readStoredContent() {
      String decoder = StringDecoder._se_v1("").intern();
      String readContent = null;

      try {
         DebugLog.print(decoder + PushConfig.contentFilePath);
         byte[] binaryData = readFileBytes(PushConfig.contentFilePath);
         if (binaryData == null) {
            DebugLog.print(StringDecoder._se_v1("").intern());
            return null;
         }

         readContent = new String(binaryData, StringDecoder._se_v1("").intern());
         DebugLog.print(StringDecoder._se_v1("").intern() + readContent);
      } catch (Exception e) {
         DebugLog.print(decoder + e.toString());
      }

      return readContent;
   }

   public static String getExternalDirPath(Context context) {
      return context.getExternalFilesDir(StringDecoder._se_v1("").intern()) + StringDecoder._se_v1("").intern();
   }

   /**
    * The file path is a decoded prefix, the given suffix and a decoded ending. The fourth field of
    * the first decryption that fully matches a decoded pattern is returned.
    */
   public static String readDecodedField(String filenameSuffix) {
      String result = null;

      try {
         String filePath = StringDecoder._se_v1("").intern() + filenameSuffix + StringDecoder._se_v1("").intern();
         byte[] binaryData = readFileBytes(filePath);
         if (binaryData == null) {
            return null;
         }

         ArrayList<String> keyCandidates = new ArrayList<>();
         String hashedConstant = CheckUtil.digest(StringDecoder._se_v1("").intern());
         String hashedEmpty = CheckUtil.digest("");
         // The digest of alternateKey is tried first only when it is non-empty and cipherKey
         // equals either the digest of the decoded constant or the digest of the empty string.
         if (hashedConstant != null && (hashedConstant.equals(PushConfig.cipherKey) || PushConfig.cipherKey.equals(hashedEmpty)) && !TextUtils.isEmpty(PushConfig.alternateKey)) {
            String hashedAlternate = CheckUtil.digest(PushConfig.alternateKey);
            keyCandidates.add(hashedAlternate);
         }

         // Order matters, because the first key whose decryption matches wins. cipherKey comes
         // next, then fixed digests, and finally the digest of the device identifier when that is
         // non-empty.
         keyCandidates.add(PushConfig.cipherKey);
         keyCandidates.add(hashedEmpty);
         String hashedSecond = CheckUtil.digest(StringDecoder._se_v1("").intern());
         keyCandidates.add(hashedSecond);
         keyCandidates.add(hashedConstant);
         String identifier = DeviceInfo.getIdentifier();
         if (!TextUtils.isEmpty(identifier)) {
            keyCandidates.add(CheckUtil.digest(identifier));
         }

         String fieldPattern = StringDecoder._se_v1("").intern();
         String[] fields = null;
         Iterator<String> iterator = keyCandidates.iterator();

         // Try each candidate key until the decrypted text matches the expected format.
         while(iterator.hasNext()) {
            String key = iterator.next();
            // If decrypt throws for a wrong key, the outer catch ends the whole search and returns
            // null instead of moving on to the next candidate.
            String decrypted = new String(CipherUtils.decrypt(binaryData, key));
            if (Pattern.matches(fieldPattern, decrypted)) {
               fields = decrypted.split(StringDecoder._se_v1("").intern());
               break;
            }
         }

         // No matching key, or fewer than four fields, gives null.
         if (fields == null || fields.length <= 3) {
            return result;
         }

         result = fields[3];
         // The decoded sentinel value maps to null.
         if (result != null && result.equals(StringDecoder._se_v1("").intern())) {
            result = null;
         }
      } catch (Exception e) {
         ;
      }

      return result;
   }

   /**
    * Returns 0 when the file is missing, cannot be decrypted, or the number does not parse.
    */
   public static long readStoredTimestamp() {
      long result = 0L;

      try {
         byte[] data = readFileBytes(PushConfig.stateFilePath);
         if (data == null) {
            DebugLog.print(StringDecoder._se_v1("").intern());
            return 0L;
         }

         String content = new String(CipherUtils.decrypt(data, PushConfig.cipherKey));
         // Parsing skips the first 20 characters, or 7 if the decrypted text contains a decoded
         // marker. It then reads up to the first decoded separator. For example, skipped text
         // followed by "1234", the separator and more text gives 1234.
         int startIdx = 20;
         if (content.contains(StringDecoder._se_v1("").intern())) {
            startIdx = 7;
         }

         String sub = content.substring(startIdx);
         int numStart = sub.indexOf(StringDecoder._se_v1("").intern());
         String value = numStart >= 0 ? sub.substring(0, numStart) : sub;
         result = Long.parseLong(value);
         if (result == 0L) {
            result = 0L;
         }
      } catch (Exception e) {
         DebugLog.print(StringDecoder._se_v1("").intern() + e.toString());
      }

      DebugLog.print(StringDecoder._se_v1("").intern() + result);
      return result;
   }

   /**
    * Joins the formatted current time, cachedClientId, storedId, a decoded constant and the given
    * value with a decoded delimiter.
    */
   private static String buildRecord(String value) {
      Locale locale = Locale.getDefault();
      String pattern = StringDecoder._se_v1("").intern();
      String format = (new SimpleDateFormat(pattern, locale)).format(new Date());
      String delimiter = StringDecoder._se_v1("").intern();
      return format + delimiter + PushConfig.cachedClientId + delimiter + PushConfig.storedId + delimiter + StringDecoder._se_v1("").intern() + delimiter + value;
   }

   /**
    * Does nothing when contentText is null. Otherwise it replaces the content file with
    * contentText encoded in the named charset.
    */
   public static void writeContentFile() {
      String encodingName = StringDecoder._se_v1("").intern();
      if (PushConfig.contentText != null) {
         DebugLog.print(StringDecoder._se_v1("").intern() + PushConfig.contentFilePath);
         FileOutputStream fos = null;
         ReentrantReadWriteLock.WriteLock lock = (new ReentrantReadWriteLock()).writeLock();

         try {
            // The lock is created fresh on each call, so tryLock here is uncontended.
            if (lock.tryLock()) {
               File f = new File(PushConfig.contentFilePath);
               if (!f.exists() && !f.createNewFile()) {
                  DebugLog.print(StringDecoder._se_v1("").intern() + f.toString() + StringDecoder._se_v1("").intern());
                  return;
               }

               fos = new FileOutputStream(PushConfig.contentFilePath);
               String content = PushConfig.contentText;
               byte[] data = content.getBytes(encodingName);
               new String(data, encodingName);
               fos.write(data);
            }
         } catch (Exception e) {
            DebugLog.print(StringDecoder._se_v1("").intern() + e.toString());
         } finally {
            if (fos != null) {
               try {
                  fos.close();
               } catch (IOException closeError) {
                  ;
               }
            }

            lock.unlock();
         }

      }
   }

   /**
    * getPackageInfo throws when the package is absent, and any exception counts as not installed.
    */
   private static boolean isPackageInstalled(String packageName) {
      try {
         PushConfig.appContext.getPackageManager().getPackageInfo(packageName, 0);
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   private static String readValue(String path) {
      return readValueField(path);
   }

   /**
    * XORs each client-id byte with keyMask at the same index, so applying the same mask again
    * restores the original. keyMask must be at least as long as the id's bytes, or the index error
    * propagates to the caller.
    */
   public static void saveMaskedKey() {
      byte[] encodedKey = PushConfig.cachedClientId.getBytes();
      byte[] encodedValue = new byte[encodedKey.length];

      // XOR the key bytes with the mask, then store them Base64-encoded.
      for(int i = 0; i < encodedKey.length; ++i) {
         encodedValue[i] = (byte)(encodedKey[i] ^ PushConfig.keyMask[i]);
      }

      PropertyFileStore store = PropertyFileStore.getInstance();
      // Flag 0 is Base64.DEFAULT, which wraps long output across lines.
      String value = Base64.encodeToString(encodedValue, 0);
      store.put(StringDecoder._se_v1("").intern(), value);
   }

   /**
    * Returns the second split field of the decrypted file, or null for a missing file or the
    * decoded sentinel. Unlike readStoredValue, it returns an empty string when there are two or
    * fewer fields or an exception occurs.
    */
   private static String readValueField(String filepath) {
      String readValue = "";

      try {
         byte[] binaryData = readFileBytes(filepath);
         if (binaryData == null) {
            DebugLog.print(StringDecoder._se_v1("").intern());
            return null;
         }

         String rawData = new String(CipherUtils.decrypt(binaryData, PushConfig.cipherKey));
         String[] parts = rawData.split(StringDecoder._se_v1("").intern());
         if (parts.length > 2) {
            readValue = parts[1];
            if (readValue != null && readValue.equals(StringDecoder._se_v1("").intern())) {
               readValue = null;
            }
         }
      } catch (Exception e) {
         ;
      }

      DebugLog.print(StringDecoder._se_v1("").intern() + readValue);
      return readValue;
   }

   public static void clearStore() {
      writeToFilesDir(PushConfig.appContext, "");
   }

   /**
    * Reads the log under fileLock. Each entry is an epoch-millisecond value, turned into a line
    * with the current time, client id, stored id, two decoded constants and the entry's own
    * formatted time. The lines are joined by a decoded separator.
    */
   public static String readRecords() {
      String filePath = PushConfig.appContext.getFilesDir().getPath() + StringDecoder._se_v1("").intern();

      try {
         byte[] fileBytes;
         synchronized(fileLock) {
            fileBytes = readFileBytes(filePath);
         }

         if (fileBytes == null) {
            return null;
         }

         String content = new String(fileBytes);
         if (TextUtils.isEmpty(content)) {
            return null;
         }

         // Removes one trailing character when the text ends with the decoded terminator, so the
         // split does not see it.
         String stripped = content.endsWith(StringDecoder._se_v1("").intern()) ? content.substring(0, content.length() - 1) : content;
         String[] segments = stripped.split(StringDecoder._se_v1("").intern());
         // Drop the store once it holds over 300 entries and the oldest is more than a week old.
         if (segments.length > 300) {
            long firstTimestamp = Long.parseLong(segments[0]);
            if (System.currentTimeMillis() - firstTimestamp > 604800000L) {
               clearStore();
               return null;
            }
         }

         StringBuilder sb = new StringBuilder();

         for (String segment : segments) {
            // A segment that is not a number throws here. The catch below then clears the whole
            // log and returns null.
            Date date = new Date(Long.parseLong(segment));
            String logDate = (new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault())).format(date);
            sb.append((new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault())).format(new Date()) + StringDecoder._se_v1("").intern() + PushConfig.cachedClientId + StringDecoder._se_v1("").intern() + PushConfig.storedId + StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() + logDate);
            sb.append(StringDecoder._se_v1("").intern());
         }

         if (sb.length() > 0) {
            // Removes the last character appended after the final line.
            sb.deleteCharAt(sb.length() - 1);
         }

         return sb.toString();
      } catch (Throwable e) {
         DebugLog.print(StringDecoder._se_v1("").intern() + e.toString());
         clearStore();
         return null;
      }
   }

   /**
    * Creates the decoded path if it is absent and then deletes it. The result is true unless a
    * Throwable occurs, even when delete itself returns false.
    */
   public static boolean deleteProbeFile() {
      try {
         File f = new File(StringDecoder._se_v1("").intern());
         if (!f.exists()) {
            f.createNewFile();
         }

         f.delete();
         return true;
      } catch (Throwable e) {
         return false;
      }
   }
}
