package com.igexin.push.net.http;

/**
 * A request for {@link HttpRequestTask}: the url, the body (null for GET) and what to do with the
 * answer. The runner reports a failure through {@link #onFailure}, which the requests handle in
 * {@link #onError}.
 */
public abstract class AsyncHttpTask {
    /** Whether answers are decrypted and verified. */
    public static boolean secureMode = false;
    public String url;
    public byte[] body;
    /** Whether the answer is decrypted and verified (images are not). */
    public boolean enabled = true;
    /** Whether the last answer was taken. */
    public boolean succeeded;

    public AsyncHttpTask(String url) {
        this.url = url;
    }

    public abstract void onSuccess(byte[] data);

    public void onFailure(Exception e) {
        onError(e);
    }

    public void onError(Exception e) {
    }

    public int getActionId() {
        return 0;
    }
}
