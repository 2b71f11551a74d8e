/*
 * Appends log messages to a dated file as encrypted records, falling back from the sdcard
 * directory to external and then internal app storage when the file can't be created or written.
 * Static maps keyed by file path hold one background handler thread, one 128-bit key and one
 * 16-byte IV, which are shared by every instance writing that path. A key record carrying the IV
 * and the public-key-encrypted key is queued ahead of the messages that depend on it. Every write
 * runs on that path's handler thread under a file lock, in posting order.
 */
package com.getui.gtc.base.log.destination;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.log.ILogDestination;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class EncryptedLogDestination implements ILogDestination {
    public Context context;
    /**
     * Reassigned by log() when it falls back to another directory; fileName stays fixed, so only
     * the directory changes.
     */
    public File logFile;
    public String fileName;
    private Handler handler;
    private SecretKey secretKey;
    private IvParameterSpec ivSpec;
    /**
     * File equality compares pathnames, so instances that resolve to the same path share one
     * thread, key and IV.
     */
    private static Map<File, Handler> handlers = new ConcurrentHashMap<>();
    private static Map<File, SecretKey> secretKeys = new ConcurrentHashMap<>();
    private static Map<File, IvParameterSpec> ivSpecs = new ConcurrentHashMap<>();

    public EncryptedLogDestination(Context context) {
        this.context = context.getApplicationContext();
        // The name is built from the package name, the construction time formatted by a pattern,
        // and fixed pieces. It is set once, so a long-lived instance keeps writing to the file
        // named at construction.
        fileName =
            context.getPackageName() + StringDecoder._se_v1("").intern() + new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date()) + StringDecoder._se_v1("").intern();
        logFile = new File(GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern(), fileName);
    }

    @Override
    public void log(
        final int priority, final String tag, final String message) {
        // Checked on every call, so a file deleted or made unwritable while running is recreated,
        // possibly in a different directory.
        if (!logFile.exists() || !logFile.canWrite()) {
            try {
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            } catch (Throwable e) {
            }
            if (!logFile.exists() || !logFile.canWrite()) {
                logFile = new File(context.getExternalFilesDir(null), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable e) {
                }
            }
            if (!logFile.exists() || !logFile.canWrite()) {
                logFile = new File(context.getFilesDir(), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Only this last fallback gives up on an exception; createNewFile returning
                    // false for an existing file is not treated as failure.
                    return;
                }
            }
            // An existing handler means the key set for this path already exists but the file was
            // just (re)created. The key record is queued again so the new file holds the IV and
            // key that its message records refer to.
            handler = handlers.get(logFile);
            if (handler != null) {
                writeKeyRecord(logFile);
            }
        }
        // Reads the maps without locking; any missing entry leads into the class-wide lock, where
        // each map is checked again so concurrent callers create at most one thread, key and IV
        // per path.
        if ((handler = handlers.get(logFile)) == null
            || (secretKey = secretKeys.get(logFile)) == null
            || (ivSpec = ivSpecs.get(logFile)) == null) {
            synchronized (EncryptedLogDestination.class) {
                handler = handlers.get(logFile);
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(StringDecoder._se_v1("").intern());
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                    handlers.put(logFile, handler);
                }
                secretKey = secretKeys.get(logFile);
                if (secretKey == null) {
                    try {
                        secretKey = CryptTools.generateKey(StringDecoder._se_v1("").intern(), 128);
                        secretKeys.put(logFile, secretKey);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                ivSpec = ivSpecs.get(logFile);
                if (ivSpec == null) {
                    // These 16 bytes serve as the IV for every message encrypted under this path's
                    // key.
                    byte[] iv = (new SecureRandom()).generateSeed(16);
                    ivSpec = new IvParameterSpec(iv);
                    ivSpecs.put(logFile, ivSpec);
                }
            }
            // Posted on the same handler before the message task below, so the key record lands
            // ahead of the first message encrypted with this key.
            writeKeyRecord(logFile);
        }
        // Captured because a later call may reassign logFile before this task runs.
        final File target = logFile;
        handler.post(new Runnable() {
            @Override
            public void run() {
                DataOutputStream outputStream = null;
                RandomAccessFile accessFile = null;
                FileLock fileLock = null;
                try {
                    accessFile = new RandomAccessFile(target, StringDecoder._se_v1("").intern());
                    // lock() blocks until this process holds a lock on the whole file; within one
                    // process, the single thread per path keeps two locks on it from overlapping.
                    fileLock = accessFile.getChannel().lock();
                    if (fileLock != null && fileLock.isValid()) {
                        outputStream = new DataOutputStream(new FileOutputStream(target, true));
                        // The digest of the encoded key lets a reader match each message record to
                        // the key record that preceded it.
                        byte[] keyDigest = CryptTools.digest(StringDecoder._se_v1("").intern(), secretKey.getEncoded());
                        // crypt message
                        byte[] crypt = CryptTools.encrypt(StringDecoder._se_v1("").intern(), secretKey, ivSpec, message.getBytes());
                        // record: marker byte 112, key digest, cipher length, cipher text
                        outputStream.write(112);
                        outputStream.write(keyDigest);
                        // A record spans 1 + digest length + 4 + n bytes, and the big-endian
                        // length lets a reader take exactly n cipher bytes.
                        outputStream.writeInt(crypt.length);
                        outputStream.write(crypt);
                    }
                } catch (Throwable e) {
                    // A failed write only prints and drops this record; later calls still post new
                    // tasks.
                    System.out.println(StringDecoder._se_v1("").intern());
                    e.printStackTrace();
                } finally {
                    // The stream is flushed and closed before the lock is released, so a waiting
                    // writer appends after these bytes.
                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                            outputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fileLock != null && fileLock.isValid()) {
                        try {
                            fileLock.release();
                        } catch (IOException e) {
                        }
                    }
                    if (accessFile != null) {
                        try {
                            accessFile.close();
                        } catch (IOException e) {
                        }
                    }
                }

            }
        });

    }

    /**
     * Uses the handler field as set by the caller, and reads the key and IV fields when the task
     * runs.
     */
    private void writeKeyRecord(final File target) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DataOutputStream outputStream = null;
                RandomAccessFile accessFile = null;
                FileLock fileLock = null;
                try {
                    accessFile = new RandomAccessFile(target, StringDecoder._se_v1("").intern());
                    fileLock = accessFile.getChannel().lock();
                    if (fileLock != null && fileLock.isValid()) {
                        outputStream = new DataOutputStream(new FileOutputStream(target, true));
                        // The public key is parsed from the embedded strings on every key record,
                        // so only the matching private key can recover the symmetric key.
                        PublicKey pk = CryptTools.parsePublicKey(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern());
                        // crypt secretKey using pk
                        byte[] cryptSecretKey = CryptTools.encrypt(StringDecoder._se_v1("").intern(), pk, secretKey.getEncoded());
                        // record: header byte 0, iv, encrypted key length, encrypted key
                        outputStream.write(0);
                        outputStream.write(ivSpec.getIV());
                        outputStream.writeInt(cryptSecretKey.length);
                        outputStream.write(cryptSecretKey);
                    }
                } catch (Throwable e) {
                    // As with messages, a failed key record is only printed, which leaves later
                    // message records in this file without a key record before them.
                    System.out.println(StringDecoder._se_v1("").intern());
                    e.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                            outputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fileLock != null && fileLock.isValid()) {
                        try {
                            fileLock.release();
                        } catch (IOException e) {
                        }
                    }
                    if (accessFile != null) {
                        try {
                            accessFile.close();
                        } catch (IOException e) {
                        }
                    }
                }

            }
        });
    }
}
