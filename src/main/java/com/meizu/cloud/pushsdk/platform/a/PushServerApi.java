/*
 * Builds and sends signed requests to a push server and returns the server's NetworkResponse. The
 * constructor first fills fifteen URL fields from a base prefix, then swaps them for a second set
 * when MzSystemUtils reports an overseas device. Each request method follows the same path: put
 * its arguments into an ordered map, copy it, sign the original map with RequestSigner, add the
 * signature to the copy only, log the copy, and send it through HttpClient. Calls block until the
 * HTTP exchange returns, since execute() is called directly.
 */
package com.meizu.cloud.pushsdk.platform.a;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7520b0b0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.c.a.NetworkResponse;
import com.meizu.cloud.pushsdk.c.HttpClient;
import com.meizu.cloud.pushsdk.platform.RequestSigner;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushServerApi {
    /**
     * Base prefix; every other URL field is built by appending a suffix to it, so it must be
     * assigned before them.
     */
    private String a;
    /**
     * b through o each hold a full endpoint URL (prefix in a plus its own suffix), chosen per
     * request method below.
     */
    private String b;
    private String c;
    private String d;
    private String e;
    private String f;
    private String g;
    private String h;
    private String i;
    private String j;
    private String k;
    private String l;
    private String m;
    private String n;
    private String o;

    /**
     * The Context argument is not read; only the server URLs are set up here.
     */
    public PushServerApi(Context context) {
        a = H7520b0b0._se_v1("").intern();
        b = a + H7520b0b0._se_v1("").intern();
        c = a + H7520b0b0._se_v1("").intern();
        d = a + H7520b0b0._se_v1("").intern();
        e = a + H7520b0b0._se_v1("").intern();
        f = a + H7520b0b0._se_v1("").intern();
        g = a + H7520b0b0._se_v1("").intern();
        h = a + H7520b0b0._se_v1("").intern();
        i = a + H7520b0b0._se_v1("").intern();
        j = a + H7520b0b0._se_v1("").intern();
        k = a + H7520b0b0._se_v1("").intern();
        l = a + H7520b0b0._se_v1("").intern();
        m = a + H7520b0b0._se_v1("").intern();
        n = a + H7520b0b0._se_v1("").intern();
        o = a + H7520b0b0._se_v1("").intern();
        // Runs after the default URLs are built and before the overseas check, so that check sees
        // whatever server setting this loads.
        HttpClient.readServerSetting();
        // Overseas devices use another host with the same paths
        if (MzSystemUtils.isOverseas()) {
            // All fifteen fields are rebuilt, not just a, because b..o were concatenated from the
            // old prefix and would otherwise keep pointing at the first host.
            a = H7520b0b0._se_v1("").intern();
            b = a + H7520b0b0._se_v1("").intern();
            c = a + H7520b0b0._se_v1("").intern();
            d = a + H7520b0b0._se_v1("").intern();
            e = a + H7520b0b0._se_v1("").intern();
            f = a + H7520b0b0._se_v1("").intern();
            g = a + H7520b0b0._se_v1("").intern();
            h = a + H7520b0b0._se_v1("").intern();
            i = a + H7520b0b0._se_v1("").intern();
            j = a + H7520b0b0._se_v1("").intern();
            k = a + H7520b0b0._se_v1("").intern();
            l = a + H7520b0b0._se_v1("").intern();
            m = a + H7520b0b0._se_v1("").intern();
            n = a + H7520b0b0._se_v1("").intern();
            o = a + H7520b0b0._se_v1("").intern();
        }
    }

    /**
     * POST to b with appId and pushId, signed with appSecret.
     */
    public NetworkResponse a(String appId, String appSecret, String pushId) {
        Map<String, String> mapkey = new LinkedHashMap<String, String>();
        mapkey.put(H7520b0b0._se_v1("").intern(), appId);
        mapkey.put(H7520b0b0._se_v1("").intern(), pushId);
        // The copy is made before signing, so mapkey holds exactly the signed fields and the
        // signature entry lands only in the outgoing parameters. LinkedHashMap keeps insertion
        // order, so the put order above is the order seen by both signer and request.
        HashMap<String, String> parmas = new LinkedHashMap<String, String>(mapkey);
        // The secret is the signing key only; it is not placed among the sent parameters here.
        String sign = RequestSigner.sign(mapkey, appSecret);
        // The signature is added after signing, so it is never part of its own input.
        parmas.put(H7520b0b0._se_v1("").intern(), sign);
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + parmas);
        // The log line above omits the URL, unlike the f and g methods.
        return HttpClient.post(b).params(parmas).build().execute();

    }

    /**
     * POST to f with appId, pushId, a numeric status and a boolean state, all four signed.
     */
    public NetworkResponse a(String appId, String appSecret, String pushId, int status, boolean state) {
        Map<String, String> mapkey = new LinkedHashMap<String, String>();
        mapkey.put(H7520b0b0._se_v1("").intern(), appId);
        mapkey.put(H7520b0b0._se_v1("").intern(), pushId);
        // Sent as decimal text, for example status 3 becomes "3" and -1 becomes "-1".
        String statusString = String.valueOf(status);
        mapkey.put(H7520b0b0._se_v1("").intern(), statusString);

        // The boolean is mapped to one of two fixed strings before signing, so the signature
        // covers the string form, not the boolean.
        String stateString = state == true ? H7520b0b0._se_v1("").intern() : H7520b0b0._se_v1("").intern();
        mapkey.put(H7520b0b0._se_v1("").intern(), stateString);

        HashMap<String, String> parmas = new LinkedHashMap<String, String>(mapkey);

        String sign = RequestSigner.sign(mapkey, appSecret);
        parmas.put(H7520b0b0._se_v1("").intern(), sign);
        // Logs the target URL f together with the full parameter set.
        DebugLogger.i(H7520b0b0._se_v1("").intern(), f + H7520b0b0._se_v1("").intern() + parmas);
        return HttpClient.post(f).params(parmas).build().execute();
    }

    /**
     * Multipart upload of file: appId and appSecret are both signed parameters, and the signer key
     * is a fixed string rather than appSecret.
     */
    public NetworkResponse<String> a(String appId, String appSecret, String token, File file) {
        Map<String, String> mapkey = new LinkedHashMap<String, String>();
        mapkey.put(H7520b0b0._se_v1("").intern(), appId);
        mapkey.put(H7520b0b0._se_v1("").intern(), appSecret);
        HashMap<String, String> parmas = new LinkedHashMap<String, String>(mapkey);
        String sign = RequestSigner.sign(mapkey, H7520b0b0._se_v1("").intern());
        parmas.put(H7520b0b0._se_v1("").intern(), sign);
        // TextUtils.isEmpty is true for null and "", so a missing token is simply left out; when
        // present it is added after signing and so is not covered by the signature.
        if (!TextUtils.isEmpty(token))
            parmas.put(H7520b0b0._se_v1("").intern(), token);
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + parmas);
        // The URL here is a literal, not one of the fields, so the overseas switch in the
        // constructor does not change where this upload goes.
        return HttpClient.postMultipart(H7520b0b0._se_v1("").intern()).params(parmas).file(H7520b0b0._se_v1("").intern(), file).build().execute();
    }

    /**
     * POST to h with appId, title and content, signed with appSecret; the fields go in that order.
     */
    public NetworkResponse a(String appId, String appSecret, String title, String content) {
        Map<String, String> mapkey = new LinkedHashMap<String, String>();
        mapkey.put(H7520b0b0._se_v1("").intern(), appId);
        mapkey.put(H7520b0b0._se_v1("").intern(), title);
        mapkey.put(H7520b0b0._se_v1("").intern(), content);
        HashMap<String, String> parmas = new LinkedHashMap<String, String>(mapkey);
        String sign = RequestSigner.sign(mapkey, appSecret);
        parmas.put(H7520b0b0._se_v1("").intern(), sign);
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + parmas);
        return HttpClient.post(h).params(parmas).build().execute();
    }

    /**
     * POST to g with appId, pushId and an on/off flag turned into one of two strings, all signed.
     */
    public NetworkResponse a(String appId, String appSecret, String pushId, boolean isOn) {
        Map<String, String> mapkey = new LinkedHashMap<String, String>();
        mapkey.put(H7520b0b0._se_v1("").intern(), appId);
        mapkey.put(H7520b0b0._se_v1("").intern(), pushId);
        // As with state above, the signed value is the chosen string, so both sides must agree on
        // the same two values.
        String on = isOn == true ? H7520b0b0._se_v1("").intern() : H7520b0b0._se_v1("").intern();
        mapkey.put(H7520b0b0._se_v1("").intern(), on);
        HashMap<String, String> parmas = new LinkedHashMap<String, String>(mapkey);
        String sign = RequestSigner.sign(mapkey, appSecret);
        parmas.put(H7520b0b0._se_v1("").intern(), sign);
        DebugLogger.i(H7520b0b0._se_v1("").intern(), g + H7520b0b0._se_v1("").intern() + parmas);
        return HttpClient.post(g).params(parmas).build().execute();
    }


    /**
     * Same fields and signing as the first a(...), but sent as GET to c, so parameters travel in
     * the query rather than a body.
     */
    public NetworkResponse b(String appId, String appSecret, String pushId) {

        Map<String, String> mapkey = new LinkedHashMap<String, String>();
        mapkey.put(H7520b0b0._se_v1("").intern(), appId);
        mapkey.put(H7520b0b0._se_v1("").intern(), pushId);
        HashMap<String, String> parmas = new LinkedHashMap<String, String>(mapkey);
        String sign = RequestSigner.sign(mapkey, appSecret);
        parmas.put(H7520b0b0._se_v1("").intern(), sign);
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + parmas);
        return HttpClient.get(c).params(parmas).build().execute();

    }

    /**
     * POST to i with appId, pushId and topic, signed in that order.
     */
    public NetworkResponse b(String appId, String appSecret, String pushId, String topic) {
        Map<String, String> mapkey = new LinkedHashMap<String, String>();
        mapkey.put(H7520b0b0._se_v1("").intern(), appId);
        mapkey.put(H7520b0b0._se_v1("").intern(), pushId);
        mapkey.put(H7520b0b0._se_v1("").intern(), topic);
        HashMap<String, String> parmas = new LinkedHashMap<String, String>(mapkey);
        String sign = RequestSigner.sign(mapkey, appSecret);
        parmas.put(H7520b0b0._se_v1("").intern(), sign);
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + parmas);
        return HttpClient.post(i).params(parmas).build().execute();
    }

    /**
     * GET to e with appId and pushId, signed with appSecret.
     */
    public NetworkResponse c(String appId, String appSecret, String pushId) {
        Map<String, String> mapkey = new LinkedHashMap<String, String>();
        mapkey.put(H7520b0b0._se_v1("").intern(), appId);
        mapkey.put(H7520b0b0._se_v1("").intern(), pushId);
        HashMap<String, String> parmas = new LinkedHashMap<String, String>(mapkey);
        String sign = RequestSigner.sign(mapkey, appSecret);
        parmas.put(H7520b0b0._se_v1("").intern(), sign);
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + parmas);
        return HttpClient.get(e).params(parmas).build().execute();
    }

    /**
     * POST to l with four signed fields in this order: appId, appSecret, pushId, alias; appSecret
     * is both a sent field and the signing key.
     */
    public NetworkResponse c(String appId, String appSecret, String pushId, String alias) {
        Map<String, String> mapkey = new LinkedHashMap<String, String>();
        mapkey.put(H7520b0b0._se_v1("").intern(), appId);
        mapkey.put(H7520b0b0._se_v1("").intern(), appSecret);
        mapkey.put(H7520b0b0._se_v1("").intern(), pushId);
        mapkey.put(H7520b0b0._se_v1("").intern(), alias);
        HashMap<String, String> parmas = new LinkedHashMap<String, String>(mapkey);
        String sign = RequestSigner.sign(mapkey, appSecret);
        parmas.put(H7520b0b0._se_v1("").intern(), sign);
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + parmas);
        return HttpClient.post(l).params(parmas).build().execute();
    }

    /**
     * POST to j with appId and pushId; same shape as d's overload below minus the third field.
     */
    public NetworkResponse d(String appId, String appSecret, String pushId) {
        Map<String, String> mapkey = new LinkedHashMap<String, String>();
        mapkey.put(H7520b0b0._se_v1("").intern(), appId);
        mapkey.put(H7520b0b0._se_v1("").intern(), pushId);
        HashMap<String, String> parmas = new LinkedHashMap<String, String>(mapkey);
        String sign = RequestSigner.sign(mapkey, appSecret);
        parmas.put(H7520b0b0._se_v1("").intern(), sign);
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + parmas);
        return HttpClient.post(j).params(parmas).build().execute();
    }

    /**
     * POST to m with appId, pushId and messageId, signed with appSecret.
     */
    public NetworkResponse d(String appId, String appSecret, String pushId, String messageId) {
        Map<String, String> mapkey = new LinkedHashMap<String, String>();
        mapkey.put(H7520b0b0._se_v1("").intern(), appId);
        mapkey.put(H7520b0b0._se_v1("").intern(), pushId);
        mapkey.put(H7520b0b0._se_v1("").intern(), messageId);
        HashMap<String, String> parmas = new LinkedHashMap<String, String>(mapkey);
        String sign = RequestSigner.sign(mapkey, appSecret);
        parmas.put(H7520b0b0._se_v1("").intern(), sign);
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + parmas);
        return HttpClient.post(m).params(parmas).build().execute();
    }

    /**
     * GET to k with appId and pushId; fields d, n and o set in the constructor are not sent to by
     * any method here.
     */
    public NetworkResponse e(String appId, String appSecret, String pushId) {
        Map<String, String> mapkey = new LinkedHashMap<String, String>();
        mapkey.put(H7520b0b0._se_v1("").intern(), appId);
        mapkey.put(H7520b0b0._se_v1("").intern(), pushId);
        HashMap<String, String> parmas = new LinkedHashMap<String, String>(mapkey);
        String sign = RequestSigner.sign(mapkey, appSecret);
        parmas.put(H7520b0b0._se_v1("").intern(), sign);
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + parmas);
        // Returns the response as HttpClient builds it; no status check or retry is done in this
        // class.
        return HttpClient.get(k).params(parmas).build().execute();
    }

}
