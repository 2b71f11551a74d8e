/*
 * Runs a single process-wide scheduled task every five seconds that visits each registered
 * LogBuffer and, once it holds maxLines lines or its interval has passed, drains its lines into
 * the file named by its path. Each file gets its own random symmetric key: a new file starts with
 * that key's hex form encrypted under an embedded RSA public key, then a random 16-byte IV. The
 * key is also kept in SharedPreferences, RC4-encrypted with the buffer's secret and indexed by the
 * MD5 of the file's absolute path. Later flushes take the file's last 16 bytes as the IV and
 * append more ciphertext.
 */
package com.igexin.base.logfile;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.base.util.IOUtils;
import com.igexin.base.util.StringUtil;
import com.igexin.base.util.crypto.Rc4Cipher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

final class LogFlusher implements Runnable {
    /**
     * Copy-on-write so LogBuffer constructors can register from other threads while run()
     * iterates.
     */
    public final List<LogBuffer> buffers = new CopyOnWriteArrayList<>();
    private static LogFlusher instance;

    private LogFlusher() {
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        // With a fixed delay, the first run starts 5 s after creation and each later one 5 s after
        // the previous ends, so runs never overlap on the single thread; an exception escaping
        // run() would suppress every later run.
        executor.scheduleWithFixedDelay(this, 5, 5, TimeUnit.SECONDS);
    }

    /**
     * Synchronized so concurrent first calls build one instance and one executor.
     */
    public static synchronized LogFlusher getInstance() {
        if (instance == null) {
            instance = new LogFlusher();
        }
        return instance;
    }

    @Override
    public final void run() {
        for (LogBuffer buffer : buffers) {
            boolean readyToFlush = buffer.isEnabled();
            boolean shouldFlush;
            if (readyToFlush) {
                int lineCount = buffer.lines.size();
                int maxLines = buffer.maxLines;

                // With maxLines 10 and flushIntervalMs 30000, a buffer holding 3 lines whose last
                // flush was 12000 ms ago waits, while one holding 10 lines, or whose last flush
                // was 30000 ms ago, is flushed.
                if (lineCount < maxLines) {
                    long currentTime = SystemClock.elapsedRealtime();
                    long delta = currentTime - buffer.lastFlushTime;
                    long interval = buffer.flushIntervalMs;

                    if (delta < interval) {
                        shouldFlush = false;
                    } else {
                        shouldFlush = true;
                    }
                } else {
                    shouldFlush = true;
                }

                if (shouldFlush) {
                    flush(buffer);
                    // The timestamp is reset whatever flush returns, so a failing buffer is
                    // retried only after another full interval or once maxLines lines have piled
                    // up.
                    buffer.lastFlushTime = SystemClock.elapsedRealtime();
                }
            }
        }
    }

    /**
     * Returns true when there was nothing to write or the write path completed, and false when the
     * file cannot be created, the path is not a regular file, or anything throws.
     */
    private static boolean flush(LogBuffer buffer) {
        String charsetName = StringDecoder._se_v1("").intern();
        String prefsKey = StringDecoder._se_v1("").intern();
        String prefsName = StringDecoder._se_v1("").intern();
        String keyStr = "";
        String filePath;

        try {
            // 准备文件
            filePath = buffer.resolveDate(buffer.path);
            File file = new File(filePath);

            if (!file.exists()) {
                File parentFile = file.getParentFile();
                boolean parentExistsOrCreated = true;
                // A path with no parent directory makes getParentFile return null; the resulting
                // exception is caught below and yields false.
                if (!(parentFile.exists() || parentFile.mkdirs())) {
                    parentExistsOrCreated = false;
                }
                if (parentExistsOrCreated && file.createNewFile()) {
                    // ok
                } else {
                    return false;
                }
            }

            if (!file.isFile()) {
                return false;
            }

            // log list -> StringBuilder
            StringBuilder stringBuilder = new StringBuilder();
            List<String> lines = buffer.lines;
            // Drains from the head, appending a separator string after each line, so lines added
            // while the loop runs are taken too.
            while (lines.size() > 0) {
                String line = lines.remove(0);
                stringBuilder.append(line);
                stringBuilder.append(StringDecoder._se_v1("").intern());
            }
            // An empty buffer returns before the file is opened or locked.
            if (stringBuilder.length() <= 0) {
                return true;
            }

            RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder._se_v1("").intern());
            FileLock fileLock = null;
            try {
                // lock() blocks until an exclusive lock on the whole file is held, so other
                // processes appending the same file cannot interleave their header or IV reads and
                // writes with this one.
                fileLock = randomAccessFile.getChannel().lock();
                if (fileLock != null && fileLock.isValid()) {
                    String logData = stringBuilder.toString();
                    String logSecret = buffer.secret;
                    String filePath2 = file.getAbsolutePath();
                    String filePathMd5 = StringUtil.getMD5(filePath2);
                    boolean isNewKey = false;
                    byte[] fileKey = null;

                    JSONObject jsonObject = null;
                    try {
                        // If the preference is missing, is not valid JSON, or has no entry for
                        // this path, keyStr stays empty and a new key is generated below;
                        // jsonObject stays null only when parsing failed.
                        String keyMapStr = SharedPreferencesManager.get(prefsName).getParam(prefsKey, "").toString();
                        jsonObject = new JSONObject(keyMapStr);
                        keyStr = jsonObject.getString(filePathMd5);
                    } catch (JSONException ignored) {
                    }

                    boolean isEmptyKey = TextUtils.isEmpty(keyStr);

                    String defaultSecret = StringDecoder._se_v1("").intern();
                    String keyAlgorithm = StringDecoder._se_v1("").intern();
                    if (isEmptyKey) {
                        // 生成文件加密密钥
                        KeyGenerator keyGenerator = KeyGenerator.getInstance(keyAlgorithm);
                        keyGenerator.init(128);
                        SecretKey secretKey = keyGenerator.generateKey();
                        isNewKey = true;
                        fileKey = secretKey.getEncoded();

                        // 文件已有内容但密钥丢失时，删除文件
                        if (file.length() > 0) {
                            file.delete();
                        }
                    } else {
                        // 用 rc4 解密已保存的文件密钥
                        byte[] storedFileKey = StringUtil.hexStringToBytes(keyStr);

                        // rc4 密钥
                        String rc4Key = logSecret;
                        if (TextUtils.isEmpty(logSecret)) {
                            rc4Key = defaultSecret;
                        }
                        // RC4 is its own inverse, so the same call and secret that stored the key
                        // recover it here.
                        fileKey = Rc4Cipher.crypt(storedFileKey, rc4Key.getBytes());
                    }

                    // 文件操作
                    OutputStream outputStream = null;
                    try {
                        // 对称加密密钥初始化
                        SecretKeySpec secretKeySpec = new SecretKeySpec(fileKey, keyAlgorithm);
                        // iv 向量存储空间
                        byte[] ivBytes = new byte[16];

                        // An empty file gets its header first, and the file pointer ends after the
                        // IV, where the ciphertext follows.
                        if (randomAccessFile.length() == 0) {
                            // 文件密钥的十六进制形式，经 RSA 加密后写入文件头
                            String fileKeyHex = StringUtil.bytesToHexString(secretKeySpec.getEncoded());
                            String publicKeyStr = StringDecoder._se_v1("").intern();
                            String rsaTransformation = StringDecoder._se_v1("").intern();
                            String rsaPublicKey = publicKeyStr;

                            byte[] rsaPublicKeyBlock = Base64.decode(rsaPublicKey, Base64.DEFAULT);
                            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(rsaPublicKeyBlock);
                            KeyFactory factory = KeyFactory.getInstance(StringDecoder._se_v1("").intern());
                            RSAPublicKey publicKey = (RSAPublicKey) factory.generatePublic(keySpec);
                            Cipher cipher = Cipher.getInstance(rsaTransformation);
                            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                            byte[] encryptedKeyStrBlock = cipher.doFinal(fileKeyHex.getBytes(charsetName));
                            randomAccessFile.write(encryptedKeyStrBlock);

                            SecureRandom secureRandom = new SecureRandom();
                            secureRandom.nextBytes(ivBytes);
                            // 写入文件
                            randomAccessFile.write(ivBytes);
                        } else {
                            // A non-empty file shorter than 144 bytes throws here, which the catch
                            // below turns into the plain-stream fallback.
                            if (randomAccessFile.length() < 144) {
                                throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
                            }
                            // A 160-byte file seeks to 144 and reads those last 16 bytes as the
                            // IV; a 170-byte file has offset 10, is cut to 160, then reads from
                            // 144, so a trailing partial block is dropped first.
                            if (randomAccessFile.length() % 16 == 0) {
                                randomAccessFile.seek(randomAccessFile.length() - 16);
                            } else {
                                int offset = (int) (randomAccessFile.length() % 16);
                                if (offset < 16 && offset > 0) {
                                    randomAccessFile.setLength(randomAccessFile.length() - offset);
                                }
                                randomAccessFile.seek(randomAccessFile.length() - 16);
                            }
                            // Reading leaves the pointer at end of file, and a FileOutputStream on
                            // the same descriptor shares that position, so new ciphertext is
                            // appended.
                            randomAccessFile.read(ivBytes);
                        }
                        // 初始化对称加密器
                        Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
                        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(ivBytes));
                        outputStream = new CipherOutputStream(new FileOutputStream(randomAccessFile.getFD()), cipher);
                    } catch (Throwable withCipherFailed) {
                        // Any failure setting up the cipher, including the short-file exception,
                        // falls back to a plain append stream, so the lines are written without
                        // encryption; if that open fails too, nothing is written.
                        withCipherFailed.printStackTrace();
                        outputStream = null;
                        try {
                            outputStream = new FileOutputStream(file, true);
                        } catch (IOException openFailed) {
                            openFailed.printStackTrace();
                        }
                    }

                    try {
                        if (outputStream != null) {
                            outputStream.write(logData.getBytes(charsetName));
                        }
                    } catch (IOException writeFailed) {
                        writeFailed.printStackTrace();
                    } finally {
                        // Closing the CipherOutputStream makes the cipher write its final output,
                        // so the stream must be closed before the key is saved and the lock
                        // released.
                        IOUtils.close(outputStream);
                    }

                    // Only a new key is stored, after the write; reusing the parsed object keeps
                    // the entries already saved for other files.
                    if (isNewKey) {
                        if (jsonObject == null) {
                            jsonObject = new JSONObject();
                        }

                        String secret = logSecret;
                        if (TextUtils.isEmpty(logSecret)) {
                            secret = defaultSecret;
                        }

                        byte[] encryptedFileKey = Rc4Cipher.crypt(fileKey, secret.getBytes());
                        String encryptedFileKeyHex = StringUtil.bytesToHexString(encryptedFileKey);
                        jsonObject.put(filePathMd5, encryptedFileKeyHex);
                        SharedPreferencesManager.get(prefsName).saveParam(prefsKey, jsonObject.toString());
                    }
                }

                if (fileLock != null && fileLock.isValid()) {
                    fileLock.release();
                }
            } catch (Throwable fileLockFailed) {
                // Any Throwable inside the locked section releases the lock and returns false; the
                // finally still closes the file.
                if (fileLock != null && fileLock.isValid()) {
                    fileLock.release();
                }
                return false;
            } finally {
                IOUtils.close(randomAccessFile);
            }
        } catch (Throwable failed) {
            return false;
        }
        return true;
    }
}
