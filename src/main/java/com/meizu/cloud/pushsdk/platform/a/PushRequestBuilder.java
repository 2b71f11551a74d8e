package com.meizu.cloud.pushsdk.platform.a;

import android.content.Context;

import apkmanager.stringen.v1.H7520b0b0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.c.HttpClient;
import com.meizu.cloud.pushsdk.network.http.CallResult;
import com.meizu.cloud.pushsdk.platform.RequestSigner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The push server requests the tasks send, under readable names; the signed requests are made by {@link PushServerApi}. */
public class PushRequestBuilder {
    private final PushServerApi requests;

    public PushRequestBuilder(Context context) {
        requests = new PushServerApi(context);
    }

    @SuppressWarnings("unchecked")
    public CallResult<String> buildRegisterRequest(String appId, String appKey, String deviceId) {
        return requests.a(appId, appKey, deviceId);
    }

    @SuppressWarnings("unchecked")
    public CallResult<String> buildAliasRequest(String appId, String appKey, String pushId, String alias) {
        return requests.c(appId, appKey, pushId, alias);
    }

    /** Unsubscribes an alias: signed like the subscription, without the secret among the parameters. */
    public CallResult<String> buildDeleteRequest(String appId, String appKey, String pushId, String alias) {
        Map<String, String> mapkey = new LinkedHashMap<String, String>();
        mapkey.put(H7520b0b0._se_v1("").intern(), appId);
        mapkey.put(H7520b0b0._se_v1("").intern(), pushId);
        mapkey.put(H7520b0b0._se_v1("").intern(), alias);
        HashMap<String, String> params = new LinkedHashMap<String, String>(mapkey);
        params.put(H7520b0b0._se_v1("").intern(), RequestSigner.sign(mapkey, appKey));
        DebugLogger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + params);
        return HttpClient.post(H7520b0b0._se_v1("").intern()).params(params).build().execute();
    }
}
