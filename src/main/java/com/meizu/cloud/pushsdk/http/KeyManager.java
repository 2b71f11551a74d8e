/*
 * Keeps one process-wide holder of a 128-bit symmetric session key, persisted in SharedPreferences
 * as Base64 text together with a copy of that key encrypted under a server public key. On
 * construction it reloads stored values and, where pieces are missing, generates the session key
 * or re-encrypts it. If no public key is stored, it first fetches one over HTTP into a second
 * preferences store. init(Context) must run before getInstance(). Callers then use encrypt() for
 * payloads, getEncryptedKeyBase64() to pass the wrapped key along, and
 * setCachedValue()/getCachedValue() for one extra persisted string.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class KeyManager {

	/**
	 * Set once by init under the lock, and stays null until then, which is what getInstance
	 * checks.
	 */
	private static KeyManager instance;
	private static final Object lock = new Object();

	/**
	 * Raw session key bytes; null or empty means no key, which makes encrypt refuse to work.
	 */
	private byte[] aesKey;
	private byte[] aesKeyBase64;
	/**
	 * The session key encrypted with publicKey; the Base64 form below is what
	 * getEncryptedKeyBase64 hands out.
	 */
	private byte[] encryptedKey;
	private byte[] encryptedKeyBase64;
	private byte[] cachedValue;
	private PublicKey publicKey;
	/**
	 * prefs holds the session key, its encrypted copy and the cached value; serverPrefs holds only
	 * the Base64 public key text.
	 */
	private final SharedPreferences prefs;
	private final SharedPreferences serverPrefs;

	private long lastTime = 0;

	private KeyManager(Context context) {
		this.prefs = context.getSharedPreferences(StringDecryptor._se_v1("").intern(), Context.MODE_PRIVATE);
		this.serverPrefs = context.getSharedPreferences(StringDecryptor._se_v1("").intern(), Context.MODE_PRIVATE);

		// The parsed result is discarded; if the stored string is not a valid int,
		// NumberFormatException escapes the constructor and init leaves instance null.
		Integer.parseInt(this.prefs.getString(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern()));
		this.prefs.getLong(StringDecryptor._se_v1("").intern(), 0);

		// Must run before the branches below, which decide what to rebuild from the fields it
		// fills.
		this.loadStoredKeys();

		// Without a stored AES key, a new one is generated; the server public key is fetched if none is stored.
		if (this.aesKey == null || this.aesKey.length == 0) {
			this.publicKey = loadPublicKey(context);

			if (this.publicKey != null) {
				this.initKeys();
			} else {
				// Wipes every entry in prefs, including the cached value, before a new public key
				// is fetched.
				this.prefs.edit().clear().apply();

				try {
					// apply() updates the in-memory preferences at once, so the loadPublicKey call
					// just after sees a key written by the fetch.
					this.fetchKeyFromServer();
					this.publicKey = loadPublicKey(context);

					if (this.publicKey != null) {
						this.initKeys();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else if (this.encryptedKey == null || this.encryptedKey.length == 0) {
			this.publicKey = loadPublicKey(context);

			if (this.publicKey != null) {
				this.encryptAesKey();
			}
		}
	}

	/**
	 * Throws IllegalStateException when init has not been called.
	 */
	public static KeyManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(StringDecryptor._se_v1("").intern());
		} else {
			return instance;
		}
	}

	/**
	 * Copies the stream one byte at a time and decodes it with the platform default charset; the
	 * final return is reached only after an IOException, yielding null.
	 */
	private String readStream(InputStream in) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		String content;
		try {
			int ch;
			while ((ch = in.read()) != -1) {
				buffer.write(ch);
			}

			content = buffer.toString();
			return content;
		} catch (IOException e) {
			content = null;
		} finally {
			try {
				buffer.close();
			} catch (IOException ignored) {

			}

		}

		return content;
	}

	/**
	 * Double-checked creation: only the first Context passed is used, and later calls do nothing.
	 */
	public static void init(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new KeyManager(context);
				}

			}
		}
	}

	/**
	 * Returns null when no key text is stored or the key spec is rejected; malformed Base64 makes
	 * Base64.decode throw IllegalArgumentException, which is not caught here.
	 */
	private PublicKey loadPublicKey(Context context) {
		this.logDebug(StringDecryptor._se_v1("").intern());

		String publicKeyContent = serverPrefs.getString(StringDecryptor._se_v1("").intern(), "");

		if (!TextUtils.isEmpty(publicKeyContent)) {
			try {
				byte[] keyBytes = Base64.decode(publicKeyContent, Base64.NO_WRAP);

				KeyFactory keyFactory = KeyFactory.getInstance(StringDecryptor._se_v1("").intern());
				X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

				return keyFactory.generatePublic(keySpec);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private void logDebug(String message) {
		DebugLogger.d(StringDecryptor._se_v1("").intern(), message);
	}

	private void logError(String message) {
		DebugLogger.e(StringDecryptor._se_v1("").intern(), message);
	}

	/**
	 * Stores the returned key only when the JSON status field equals 200. A bad URL returns
	 * silently, and JSON errors are only logged. HttpURLConnection.getInputStream throws
	 * IOException for error status codes, and that exception reaches the caller.
	 */
	private void fetchKeyFromServer() throws IOException {
		URL url;

		try {
			url = new URL(StringDecryptor._se_v1("").intern());
		} catch (MalformedURLException e) {
			return;
		}

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoInput(true);
		connection.setUseCaches(false);

		try {
			connection.setRequestMethod(StringDecryptor._se_v1("").intern());
		} catch (ProtocolException e1) {
			e1.printStackTrace();
		}
		connection.setRequestProperty(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());

		InputStream stream = null;

		try {
			final int response = connection.getResponseCode();
			this.logDebug(StringDecryptor._se_v1("").intern() + response);

			stream = connection.getInputStream();

			if (stream != null) {
				String content = readStream(stream);
				this.logDebug(StringDecryptor._se_v1("").intern() + content);

				if (!TextUtils.isEmpty(content)) {
					try {
						JSONObject ret = new JSONObject(content);
						if (ret.getInt(StringDecryptor._se_v1("").intern()) == 200) {
							String key = ret.getString(StringDecryptor._se_v1("").intern());
							SharedPreferences.Editor editor = this.serverPrefs.edit();
							editor.putString(StringDecryptor._se_v1("").intern(), key);
							editor.apply();
						}
					} catch (Exception e) {
						this.logError(StringDecryptor._se_v1("").intern() + e.getMessage());
					}
				}
			}
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ignored) {

				}
			}

			connection.disconnect();
		}

	}

	/**
	 * A field is filled only when its preference is non-empty, so absent entries leave nulls,
	 * which the constructor reads as missing.
	 */
	private void loadStoredKeys() {
		this.logDebug(StringDecryptor._se_v1("").intern());

		String cachedvalue = this.prefs.getString(StringDecryptor._se_v1("").intern(), "");
		this.logDebug(StringDecryptor._se_v1("").intern() + cachedvalue);
		if (!TextUtils.isEmpty(cachedvalue)) {
			this.cachedValue = cachedvalue.getBytes();
		}

		String encryptedKeyStr = this.prefs.getString(StringDecryptor._se_v1("").intern(), "");
		this.logDebug(StringDecryptor._se_v1("").intern() + encryptedKeyStr);
		if (!TextUtils.isEmpty(encryptedKeyStr)) {
			this.encryptedKeyBase64 = encryptedKeyStr.getBytes();
			this.encryptedKey = Base64.decode(this.encryptedKeyBase64, Base64.NO_WRAP);
		}

		String key = this.prefs.getString(StringDecryptor._se_v1("").intern(), "");
		this.logDebug(StringDecryptor._se_v1("").intern());
		if (!TextUtils.isEmpty(key)) {
			this.aesKeyBase64 = key.getBytes();
			this.aesKey = Base64.decode(this.aesKeyBase64, Base64.NO_WRAP);
			this.logDebug(StringDecryptor._se_v1("").intern());
		}

	}

	/**
	 * Order matters, because encryptAesKey encrypts whatever generateAesKey just put in aesKey.
	 */
	private void initKeys() {
		this.generateAesKey();
		this.encryptAesKey();
	}

	private void generateAesKey() {
		try {
			KeyGenerator generator = KeyGenerator.getInstance(StringDecryptor._se_v1("").intern());
			// A size of 128 bits gives a 16-byte key, and that same array is later used as the IV
			// in encrypt.
			generator.init(128);
			SecretKey secretKey = generator.generateKey();
			this.aesKey = secretKey.getEncoded();
			this.aesKeyBase64 = Base64.encode(this.aesKey, Base64.NO_WRAP);
			this.logDebug(StringDecryptor._se_v1("").intern());
			SharedPreferences.Editor editor = this.prefs.edit();
			editor.putString(StringDecryptor._se_v1("").intern(), new String(this.aesKeyBase64));
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs publicKey and aesKey to be set already. Both fields and the stored copy are
	 * overwritten, so any earlier encrypted copy is replaced.
	 */
	private void encryptAesKey() {
		try {
			Cipher cipher = Cipher.getInstance(StringDecryptor._se_v1("").intern());
			cipher.init(Cipher.ENCRYPT_MODE, this.publicKey);
			this.encryptedKey = cipher.doFinal(this.aesKey);
			this.encryptedKeyBase64 = Base64.encode(this.encryptedKey, Base64.NO_WRAP);
			this.logDebug(StringDecryptor._se_v1("").intern() + new String(this.encryptedKeyBase64));
			SharedPreferences.Editor editor = this.prefs.edit();
			editor.putString(StringDecryptor._se_v1("").intern(), new String(this.encryptedKeyBase64));
			editor.apply();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the string's default-charset bytes and writes them back unchanged, with no encoding.
	 * A null value throws NullPointerException.
	 */
	public void setCachedValue(String value) {
		this.cachedValue = value.getBytes();
		SharedPreferences.Editor editor = this.prefs.edit();
		String base64String = new String(this.cachedValue);
		editor.putString(StringDecryptor._se_v1("").intern(), base64String);
		editor.apply();
	}

	/**
	 * Returns null when there is no session key, when the input is null or empty, or when any
	 * cipher step fails, so callers must check the result.
	 */
	public byte[] encrypt(byte[] bytes) {
		if (this.aesKey != null && this.aesKey.length != 0) {
			if (bytes != null && bytes.length != 0) {
				this.logDebug(StringDecryptor._se_v1("").intern() + new String(Base64.encode(bytes, Base64.NO_WRAP)));
				this.logDebug(StringDecryptor._se_v1("").intern());

				try {
					Cipher e = Cipher.getInstance(StringDecryptor._se_v1("").intern());
					// The AES key also serves as the IV.
					IvParameterSpec vec = new IvParameterSpec(this.aesKey);
					SecretKeySpec spec = new SecretKeySpec(this.aesKey, StringDecryptor._se_v1("").intern());
					e.init(Cipher.ENCRYPT_MODE, spec, vec);
					byte[] encryptedData = e.doFinal(bytes);
					this.logDebug(StringDecryptor._se_v1("").intern() + new String(Base64.encode(encryptedData, Base64.NO_WRAP)));
					this.logDebug(StringDecryptor._se_v1("").intern());
					return encryptedData;
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (NoSuchPaddingException e) {
					e.printStackTrace();
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				} catch (BadPaddingException e) {
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
				} catch (InvalidAlgorithmParameterException e) {
					e.printStackTrace();
				}

				return null;
			} else {
				this.logError(StringDecryptor._se_v1("").intern());
				return null;
			}
		} else {
			this.logError(StringDecryptor._se_v1("").intern());
			return null;
		}
	}

	/**
	 * Returns the internal array itself. It is null if the session key was never encrypted.
	 */
	public byte[] getEncryptedKeyBase64() {
		return this.encryptedKeyBase64;
	}

	public byte[] getCachedValue() {
		return this.cachedValue;
	}


}
