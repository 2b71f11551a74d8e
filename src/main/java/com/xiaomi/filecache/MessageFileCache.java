/*
 * Buffers upload records in files between a shared pending map and the upload call. Records handed
 * in through setMessageMap and addMessage are grouped by type. flushPending encodes each group,
 * encrypting and Base64-wrapping when the upload config is enabled, and appends it as marker,
 * length and payload frames to the first writable file of that type. processCacheFiles later reads
 * each cache file back under a lock on a companion lock file, decodes the frames, passes the
 * strings to sendRecords and deletes the file. Files over 5 MiB are not read; a single event
 * reporting their name and size is sent instead.
 */
package com.xiaomi.filecache;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.ByteUtils;
import com.xiaomi.push.CipherUtils;
import com.xiaomi.push.FileUtils;
import com.xiaomi.push.IoUtils;
import com.xiaomi.push.StringCodec;
import com.xiaomi.upload.manager.UploadManager;
import com.xiaomi.upload.model.BaseRecord;
import com.xiaomi.upload.model.EventRecord;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class MessageFileCache implements MessageStore {
	public Context context;
	/**
	 * Map from record type, as a string, to records waiting to be written. It stays null until
	 * setMessageMap is called; addMessage fills it and flushPending empties it.
	 */
	private HashMap<String, ArrayList<BaseRecord>> pendingMessages;

	public MessageFileCache(Context context) {
		this.context = context;
	}

	/**
	 * Reverses encodeRecord. With the config disabled the payload is plain encoded text; otherwise
	 * it is decrypted with the stored key and the result is Base64-decoded. Returns null for an
	 * empty payload, a missing or empty key, or a cipher failure, and readRecords then skips that
	 * frame.
	 */
	private String decodeRecord(byte[] data) {
		if (data.length <= 0)
			return null;
		// The flag is read at decode time, so it has to match the setting that encodeRecord used
		// when the frame was written.
		if (!UploadManager.getInstance(this.context).getConfig().enabled)
			return StringCodec.decode(data);
		String keyString = FileUtils.getKey(this.context);
		if (TextUtils.isEmpty(keyString))
			return null;
		byte[] key = FileUtils.parseKey(keyString);
		if ((key != null) && (key.length > 0)) {
			try {
				byte[] decrypted = CipherUtils.decrypt(key, data);
				return StringCodec.decode(
						Base64.decode(decrypted, Base64.NO_WRAP));
			} catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | InvalidKeyException
					| NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
				Logger.logException(e);
				return null;
			}
		}
		return null;
	}

	/**
	 * Reads the records of a cache file. Each record is a 4-byte marker,
	 * a 4-byte length and the encoded payload.
	 */
	private List<String> readRecords(String path) {
		List<String> records = new ArrayList<String>();
		byte[] markerBytes = new byte[4];
		byte[] lengthBytes = new byte[4];
		FileInputStream stream = null;

		try {
			stream = new FileInputStream(new File(path));
			// Reads frames until end of file or the first malformed frame. Records before a bad
			// frame are kept; nothing after it is read.
			while (true) {
				int read = stream.read(markerBytes);
				if (read == -1)
					break;
				String warning = StringDecoder._se_v1("").intern();
				// A short read or a different marker value means the stream is not at a frame
				// boundary.
				if (read != 4
						|| ByteUtils.toInt(markerBytes) != -573785174) {
					Logger.warn(warning);
					break;
				}
				int lengthRead = stream.read(lengthBytes);
				if (lengthRead == -1)
					break;
				if (lengthRead != 4) {
					Logger.warn(StringDecoder._se_v1("").intern());
					break;
				}
				int length = ByteUtils.toInt(lengthBytes);
				// The length must be 1 to 4096, the same bound persistRecords enforces when
				// writing; a length field of 5000, for example, ends the read.
				if (length <= 0 || length > 4096) {
					Logger.warn(StringDecoder._se_v1("").intern());
					break;
				}
				byte[] payload = new byte[length];
				if (stream.read(payload) != length) {
					Logger.warn(StringDecoder._se_v1("").intern());
					break;
				}
				// Frames that decode to null or empty text are skipped without ending the loop.
				String record = decodeRecord(payload);
				if (!TextUtils.isEmpty(record))
					records.add(record);
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			IoUtils.closeQuietly(stream);
		}
		return records;
	}

	/**
	 * Appends the records to a cache file of their type. Returns the records
	 * that did not fit into the chosen file, or null.
	 */
	private BaseRecord[] persistRecords(BaseRecord[] records) {
		// Precondition: records is non-empty and records[0] is non-null, which flushPending
		// checks. The first record's type picks the file for the whole batch.
		BaseRecord firstRecord = records[0];
		File cacheDir = context
				.getExternalFilesDir(StringDecoder._se_v1("").intern());
		String type = String.valueOf(firstRecord.type);

		String path = null;
		if (cacheDir != null) {
			String basePath = cacheDir.getAbsolutePath() + File.separator + type;
			// Tries names made of the type followed by 0 to 99; type 3 gives 30, 31 up to 399. The
			// first name FileUtils.canWrite accepts is used, and if none qualifies null is
			// returned and nothing is written.
			for (int i = 0; i < 100; i++) {
				String candidate = basePath + i;
				if (FileUtils.canWrite(context, candidate)) {
					path = candidate;
					break;
				}
			}
		}
		if (TextUtils.isEmpty(path))
			return null;

		BufferedOutputStream stream = null;
		RandomAccessFile lockFile = null;
		FileLock lock = null;
		try {
			File lockPath = new File(path + StringDecoder._se_v1("").intern());
			IoUtils.ensureFileExists(lockPath);
			lockFile = new RandomAccessFile(lockPath,
					StringDecoder._se_v1("").intern());
			// This lock is on the same companion file processCacheFiles locks, so appending and
			// reading the cache file are serialised.
			lock = lockFile.getChannel().lock();

			File cacheFile = new File(path);
			// Append mode keeps the frames already in the file.
			stream = new BufferedOutputStream(new FileOutputStream(cacheFile, true));

			int length = records.length;
			for (int index = 0; index < length; index++) {
				BaseRecord record = records[index];

				if (record != null) {
					byte[] data = encodeRecord(record.toJsonString());
					// Records whose encoded form is null, empty or over 4096 bytes are logged and
					// skipped, since readRecords would reject such a frame.
					if (data != null && data.length > 0 && data.length <= 4096) {
						// The check runs before every frame. With 10 records and the file refusing
						// at index 7, the 3 remaining records go back, and flushPending's next
						// call selects another writable file.
						if (!FileUtils.canWrite(context, path)) {
							// The file is full: hand back the records not yet written
							int remaining = records.length - index;
							BaseRecord[] rest = new BaseRecord[remaining];
							System.arraycopy(records, index, rest, 0, remaining);
							return rest;
						}
						// Each int is written through ByteUtils.toBytes, and the stream is flushed
						// per frame so the frame reaches the file before the next canWrite check.
						stream.write(ByteUtils.toBytes(-573785174));
						stream.write(ByteUtils.toBytes(data.length));
						stream.write(data);
						stream.flush();
					} else {
						Logger.warn(StringDecoder._se_v1("").intern());
					}
				}
			}
		} catch (Exception e) {
			Logger.logError(StringDecoder._se_v1("").intern(), e);
		} finally {
			IoUtils.closeQuietly(stream);
			releaseLock(lockFile, lock);
		}
		return null;
	}

	/**
	 * Releases the lock only if it is held and valid, then closes the file. This also works when
	 * locking failed and lock is null.
	 */
	private static void releaseLock(RandomAccessFile file,
			FileLock lock) {
		if ((lock != null) && (lock.isValid())) {
			try {
				lock.release();
			} catch (IOException e) {
				Logger.logException(e);
			}
		}
		IoUtils.closeQuietly(file);
	}

	/**
	 * Inverse of decodeRecord: plain encoding when the config is disabled, otherwise Base64
	 * followed by encryption with the stored key. Returns null on empty input, a missing key,
	 * encoded data of one byte or less, a key of one byte or less, or an encryption failure.
	 */
	private byte[] encodeRecord(String record) {
		if (TextUtils.isEmpty(record))
			return null;
		if (!UploadManager.getInstance(this.context).getConfig().enabled)
			return StringCodec.encode(record);
		String keyString = FileUtils.getKey(this.context);
		byte[] data = StringCodec.encode(record);
		if (!TextUtils.isEmpty(keyString) && (data != null) && (data.length > 1)) {
			byte[] key = FileUtils.parseKey(keyString);
			if (key != null) {
				try {
					if (key.length > 1) {
						byte[] encoded = Base64.encode(data, Base64.NO_WRAP);
						return CipherUtils.encrypt(key, encoded);
					}
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
		}
		return null;
	}

	@Override
	public final void processCacheFiles() {
		String dirName = StringDecoder._se_v1("").intern();
		String lockName = StringDecoder._se_v1("").intern();
		FileUtils.prepareFiles(context, dirName, lockName);
		File[] files = FileUtils.listFiles(context, lockName);
		if ((files != null) && (files.length > 0)) {
			FileLock lock = null;
			RandomAccessFile lockFile = null;
			File lockPath = null;
			for (File file : files) {
				try {
					if (file == null)
						continue;
					// Files larger than 5242880 bytes (5 MiB) are not read. An event naming the
					// file and its formatted size is uploaded, and the file is deleted.
					if (file.length() > 5242880L) {
						Logger.warn(new StringBuilder(StringDecoder._se_v1("").intern()).append(
								file.getName()).append(StringDecoder._se_v1("")
								.intern()).append(file.length()).toString());

						String name = file.getName();
						String size = Formatter.formatFileSize(this.context,
								file.length());

						EventRecord eventRecord = UploadManager.getInstance(
								this.context).newEventRecord(new StringBuilder(
								StringDecoder._se_v1("").intern()).append(name)
								.append(StringDecoder._se_v1("").intern()).append(size)
								.toString());

						List<String> list = new ArrayList<String>();
						list.add(eventRecord.toJsonString());
						sendRecords(list);
						file.delete();
						continue;
					}
					String absolutePath = file.getAbsolutePath();
					lockPath = new File(absolutePath + StringDecoder._se_v1("").intern());
					IoUtils.ensureFileExists(lockPath);
					lockFile = new RandomAccessFile(lockPath,
							StringDecoder._se_v1("").intern());
					// The lock is taken before reading so that persistRecords cannot append
					// meanwhile. The cache file is deleted while the lock is held, and the lock
					// file afterwards in finally.
					lock = lockFile.getChannel().lock();
					sendRecords(readRecords(absolutePath));
					file.delete();
				} catch (Exception e) {
					Logger.logException(e);
				} finally {
					releaseLock(lockFile, lock);
					if (lockPath != null)
						lockPath.delete();
				}
			}
		}
	}

	@Override
	public final void addMessage(BaseRecord message) {
		// Only EventRecord instances are queued; other records, and calls made before
		// setMessageMap, are ignored.
		if (!(message instanceof EventRecord))
			return;
		if (pendingMessages == null) {
			return;
		}
		BaseRecord record = (EventRecord) message;
		String type = String.valueOf(record.type);
		ArrayList<BaseRecord> list = this.pendingMessages.get(type);
		if (list == null) {
			list = new ArrayList<BaseRecord>();
		}
		list.add(record);
		// put is needed for a newly created list; for an existing list it rewrites the same entry.
		this.pendingMessages.put(type, list);
	}

	@Override
	public final void flushPending() {
		HashMap<String, ArrayList<BaseRecord>> messages = this.pendingMessages;
		if (messages == null)
			return;
		if (messages.size() > 0) {
			for (String key : this.pendingMessages.keySet()) {
				ArrayList<BaseRecord> list = this.pendingMessages.get(key);
				if ((list == null) || (list.size() <= 0)) {
					continue;
				}
				int size = list.size();
				BaseRecord[] records = new BaseRecord[size];
				list.toArray(records);
				if (size == 0 || records[0] == null) {
					Logger.info(StringDecoder._se_v1("").intern());
					continue;
				}
				// Repeats persistRecords with the leftovers until none remain, so one batch can
				// span several files of its type.
				do {
					records = persistRecords(records);
				} while ((records != null) && (records.length > 0)
						&& (records[0] != null));
			}
		}
		// Clearing after every type has been handled leaves the shared map ready for further
		// addMessage calls.
		this.pendingMessages.clear();
	}

	/**
	 * Used both for records decoded from cache files and for the event reporting an oversized
	 * file.
	 */
	public void sendRecords(List<String> records) {
		FileUtils.upload(context, records);
	}

	@Override
	public final void setMessageMap(
			HashMap<String, ArrayList<BaseRecord>> messages) {
		// Stores the caller's map itself, so later additions and clearing are visible to whoever
		// holds it.
		this.pendingMessages = messages;
	}


}
