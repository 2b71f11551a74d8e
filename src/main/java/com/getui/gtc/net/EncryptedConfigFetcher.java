/*
 * Downloads a payload over the shared HTTP client, decrypts it with a key taken from a Base64
 * string, and passes the resulting text to an optional callback. fetch builds and enqueues the
 * request. The response handler resets the static retry counter, then decrypts, logs and delivers
 * the text. The failure handler raises the counter, sleeps and calls fetch again. All fetches
 * share the one counter, so a response in any of them resets it for the others.
 */
package com.getui.gtc.net;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.logging.AppLogger;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class EncryptedConfigFetcher {
  /**
   * Stays at 3 once retries run out, so later failed fetches do not retry until some response
   * resets it.
   */
  private static int retryCount = 0;

  public static int getRetryCount() {
    return retryCount;
  }

  public static void fetch(final String url, final String encodedKey, final ResultCallback callback) {
    final Request req =
        new Request.Builder()
            .url(url)
            .method(StringDecoder._se_v1("").intern())
            .tag(StringDecoder._se_v1("").intern())
            .build();
    final Call call = HttpClientHolder.httpClient.newCall(req);

    call.enqueue(
        new Call.Callback() {
          @Override
          public final void onResponse(final Call currentCall, final Response resp) {
            // 重置重试计数
            resetRetryCount();

            // The counter was already reset above, so a body that fails to decrypt still ends the
            // retry sequence; that failure is only logged by the catch below and the callback is
            // not called.
            byte[] responseBody = resp.getBody();
            try {
              byte[] keyBytes = Base64.decode(encodedKey, Base64.NO_WRAP);
              SecretKey key = CryptTools.wrapperKey(StringDecoder._se_v1("").intern(), keyBytes);
              // The IV is a digest of the same key bytes, so it is fixed for a given key.
              IvParameterSpec iv =
                  new IvParameterSpec(
                      CryptTools.digest(StringDecoder._se_v1("").intern(), keyBytes));
              byte[] bytes =
                  CryptTools.decrypt(StringDecoder._se_v1("").intern(), key, iv, responseBody);

              // Decoded with the platform default charset.
              String body = new String(bytes);
              AppLogger.debug(
                  StringDecoder._se_v1("").intern()
                      + currentCall.request().url()
                      + StringDecoder._se_v1("").intern()
                      + body);

              // A null callback is allowed; the body is then only logged.
              if (callback != null) {
                callback.onResult(body);
              }
            } catch (Throwable throwable) {
              AppLogger.warnThrowable(throwable);
            }
          }

          @Override
          public final void onFailure(final Call currentCall, final Exception exception) {
            AppLogger.warn(StringDecoder._se_v1("").intern() + currentCall.request().url());
            AppLogger.warnThrowable(exception);

            // 请求失败时, 启用重试机制
            if (getRetryCount() < 3) {
              // The counter is raised before the sleep, so the delay grows: the first failure goes
              // 0→1 and waits 5000 ms, the second waits 10000 ms and the third 15000 ms; a fourth
              // failure finds the counter at 3 and gives up.
              incrementRetryCount();
              try {
                Thread.sleep(getRetryCount() * 5000);
              } catch (InterruptedException e) {
              }
              // Re-enters fetch with the same arguments, which enqueues a new request with new
              // handlers.
              fetch(url, encodedKey, callback);
            }
          }
        });
  }

  /**
   * Returns the value before the increment, which the caller ignores.
   */
  public static int incrementRetryCount() {
    return retryCount++;
  }

  /**
   * Always returns 0, the new value.
   */
  public static int resetRetryCount() {
    retryCount = 0;
    return 0;
  }

  public interface ResultCallback {
    void onResult(String result);
  }
}
