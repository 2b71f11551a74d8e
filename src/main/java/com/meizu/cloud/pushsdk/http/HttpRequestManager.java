/*
 * Sends a request body to one fixed URL: the body is encrypted through KeyManager, then
 * Base64-encoded and gzip-compressed, and the status code and body text come back as an
 * HttpResponse. request first adds a header holding KeyManager's cached value, or the encrypted
 * key when no value is cached, and then calls sendRequest. sendRequest reads a response header
 * that saveHeaderField stores back into KeyManager, so later requests send that value instead of
 * the key. getInstance must run before any request, because its constructor calls KeyManager.init
 * before KeyManager.getInstance is used; failures give null rather than an exception.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestManager {
	
	/**
	 * Tag passed to every DebugLogger call in this class.
	 */
	private final static String TAG = "";
	private static final Object lock = new Object();
	/**
	 * Created lazily under lock on the first getInstance call, then shared by all callers.
	 */
	private static HttpRequestManager instance = null;

	/**
	 * System.setProperty changes a JVM-wide setting, so it affects every connection in the
	 * process; a failure there is only printed, and KeyManager.init still runs.
	 */
	private HttpRequestManager(Context context) {
		try {
			System.setProperty(
					StringDecoder._se_v1("")
					.intern(),
					StringDecoder._se_v1("").intern());
		} catch (Exception e) {
			e.printStackTrace();
		}

		KeyManager.init(context);
	}

	/**
	 * Double-checked locking: the context is used only by the call that creates the instance, and
	 * later calls ignore theirs.
	 */
	public static HttpRequestManager getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new HttpRequestManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * A null map is replaced by a new one, and a caller's non-null map is modified in place; when
	 * KeyManager has neither a cached value nor a key, the map is returned unchanged.
	 */
	private Map<String, String> addCachedData(Map<String, String> headers) {
		if (null == headers) {
			headers = new HashMap<String, String>(2);
		}

		byte[] cache = KeyManager.getInstance().getCachedValue();
		if (null != cache && cache.length > 0) {
			String cacheValue = new String(cache);
			DebugLogger.d(TAG,
					StringDecoder._se_v1("")
					.intern() + cacheValue);
			headers.put(
					StringDecoder._se_v1("")
					.intern(), cacheValue);
		} else {
			byte[] keyData = KeyManager.getInstance().getEncryptedKeyBase64();
			if (null != keyData && keyData.length > 0) {
				String delta = new String(KeyManager.getInstance()
						.getEncryptedKeyBase64());
				DebugLogger.d(TAG,
						StringDecoder._se_v1("")
						.intern()+ delta);
				headers.put(
						StringDecoder._se_v1("")
						.intern(), delta);
			}
		}
		return headers;
	}

	/**
	 * Closing the gzip stream writes the gzip trailer and closes the connection's output stream; a
	 * failure on close is ignored.
	 */
	private void writeGzipBody(HttpURLConnection conn, byte[] data)
			throws IOException {
		GZIPOutputStream gzipOutputStream = null;
		try {
			gzipOutputStream = new GZIPOutputStream(conn.getOutputStream());
			gzipOutputStream.write(data);
			gzipOutputStream.flush();
		} finally {
			if (null != gzipOutputStream) {
				try {
					gzipOutputStream.close();
				} catch (Exception e) {
					// Ignore exceptions during close
				}
			}
		}
	}

	/**
	 * A non-empty header value becomes KeyManager's cached value, which addCachedData then sends
	 * on later requests in place of the encrypted key.
	 */
	private void saveHeaderField(URLConnection conn) {
		try {
			String current = conn.getHeaderField(
					StringDecoder._se_v1("")
					.intern());
			DebugLogger.d(TAG,
					StringDecoder._se_v1("")
					.intern()
					+ current);
			if (!TextUtils.isEmpty(current)) {
				KeyManager.getInstance().setCachedValue(current);
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Reads one byte at a time until -1 and buffers the whole body in memory; an empty stream
	 * yields an empty array, not null.
	 */
	private byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			for (int datum = is.read(); datum != -1; datum = is.read()) {
				outStream.write(datum);
			}
			return outStream.toByteArray();
		} finally {
			try {
				outStream.close();
			} catch (IOException e) {
			}
		}
	}

	private HttpResponse sendRequest(String method, Map<String, String> headers,
			String content) throws Exception {
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		HttpResponse response = null;
		try {
			// With null content no connection is opened and the method returns null.
			if (null != content) {
				// If encrypt returns null, data stays null and the request goes out with no body.
				byte[] payload = KeyManager.getInstance().encrypt(
						content.getBytes());
				String data = null;
				if (null != payload) {
					data = new String(Base64.encode(payload, Base64.NO_WRAP));
				}
				URL url = null;
				try {
					url = new URL(
							StringDecoder._se_v1("")
							.intern());					
				} catch (MalformedURLException e) {
					e.printStackTrace();
					return null;
				}

				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod(method);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				// 30 * 1000 = 30000 ms, used for both the connect and read timeouts.
				conn.setConnectTimeout(30 * 1000);
				conn.setReadTimeout(30 * 1000);
				conn.setRequestProperty(
						StringDecoder._se_v1("")
						.intern(),
						StringDecoder._se_v1("")
						.intern());
				conn.setRequestProperty(
						StringDecoder._se_v1("")
						.intern(), StringDecoder._se_v1("")
						.intern());
				conn.setRequestProperty(
						StringDecoder._se_v1("").intern(),
						StringDecoder._se_v1("").intern());
				conn.setRequestProperty(
						StringDecoder._se_v1("")
						.intern(), StringDecoder._se_v1("")
						.intern());
				// Caller headers are set after the fixed ones, so an entry with the same name
				// replaces the fixed value.
				if (null != headers && headers.size() > 0) {
					for (Map.Entry<String, String> entry : headers.entrySet()) {
						conn.setRequestProperty(entry.getKey(), entry.getValue());
					}
				}
				try{
					if (null != data) {
						writeGzipBody(conn, data.getBytes());
					}
					// getResponseCode sends the request and waits for the status line.
					int responseCode = conn.getResponseCode();
					DebugLogger.d(
							TAG,
							StringDecoder._se_v1("").intern()
									+ responseCode);
	
					saveHeaderField(conn);
					logHeaderField(conn);
					// For error statuses getInputStream throws, the catch below logs it, and the
					// method returns null instead of a response carrying the code.
					inputStream = conn.getInputStream();
					byte[] responseData = null;
					if (null != inputStream) {
						responseData = readStream(inputStream);
						if (null != responseData) {
							String responseStr = new String(responseData);
							DebugLogger.d(
									TAG, StringDecoder._se_v1("")
											.intern()
											+ responseStr);
							try {
								// getInt throws JSONException when the field is missing, and
								// non-JSON text does too; either case only prints a stack trace,
								// and the raw text is still returned.
								JSONObject jsonObject = new JSONObject(responseStr);
								jsonObject
										.getInt(StringDecoder._se_v1("")
												.intern());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					response = null != responseData ? new HttpResponse(
							responseCode, new String(responseData)) :
							new HttpResponse(responseCode, null);
				} catch (Exception e) {
					// Any failure while sending or reading lands here, leaving response null.
					DebugLogger.e(TAG,
							StringDecoder._se_v1("")
							.intern()
									+ e.getMessage());
				} finally {
					if(null != inputStream){
						try {
							inputStream.close();
						} catch (IOException e) {
						}
					}
				}
			}
		} finally {	
			// Runs after every attempt that opened a connection, including failed ones.
			if (null != conn) {
				conn.disconnect();
			}
		}
		return response;
	}

	/**
	 * Logs another response header; an absent header is logged as null.
	 */
	private void logHeaderField(URLConnection conn) {
		try {
			String current = conn.getHeaderField(
					StringDecoder._se_v1("")
					.intern());
			DebugLogger.d(
					TAG,
					StringDecoder._se_v1("")
					.intern()
							+ current);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Callers must check for null, which covers a null body, an error status and any exception.
	 */
	public HttpResponse request(String method, Map<String, String> headerMap,
			String strEntity) {
		headerMap = addCachedData(headerMap);
		HttpResponse response = null;
		try {
			response = sendRequest(method, headerMap, strEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
