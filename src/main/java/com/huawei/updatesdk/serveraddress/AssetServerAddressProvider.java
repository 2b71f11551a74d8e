/*
 * Supplies a fallback server address read from a JSON file bundled in the app's assets, and keeps
 * the first non-empty result in the instance. setAddresses ignores its input. allowCachedResult
 * returns true, which the parent class passes to RequestChecker.
 */
package com.huawei.updatesdk.serveraddress;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.service.otaupdate.UpdateSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetServerAddressProvider extends ServerAddressProvider {
    private String cachedAddress;

    public AssetServerAddressProvider() {
        this.cachedAddress = "";
    }

    public String getServiceName() {
        return StringDecoder._se_v1("").intern();
    }

    public String getDefaultAddress(Context context) {
        // Once a non-empty address is cached, the asset is not read again. An empty result means
        // the next call parses the file again.
        if (!TextUtils.isEmpty(this.cachedAddress)) {
            return this.cachedAddress;
        }
        try {
            String jdata = queryGrsUrl(context, StringDecoder._se_v1("").intern());
            JSONArray server = new JSONObject(jdata).getJSONArray(StringDecoder._se_v1("").intern()).getJSONObject(0).getJSONArray(StringDecoder._se_v1("").intern());
            // Each entry whose field matches the expected value is assigned in turn, so when there
            // are duplicates the last match wins.
            for (int i = 0; i < server.length(); i++) {
                JSONObject service = server.getJSONObject(i);
                if (TextUtils.equals(StringDecoder._se_v1("").intern(), service.getString(StringDecoder._se_v1("").intern()))) {
                    this.cachedAddress = service.getJSONObject(StringDecoder._se_v1("").intern()).getString(StringDecoder._se_v1("").intern());
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or a missing key, is logged and leaves
            // cachedAddress unchanged, so the result may be empty.
            UpdateLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return this.cachedAddress;
    }

    public void setAddresses(List<String> urls) {
    }

    public String getCountryCode() {
        return UpdateSettings.getInstance().getCountryCode();
    }

    public boolean allowCachedResult() {
        return true;
    }

    private String queryGrsUrl(Context context, String assets) throws IOException {
        InputStream inputStream = context.getAssets().open(assets);
        // The buffer is sized by available() and filled by one read call. The logged number is the
        // byte count that the read returned.
        byte[] buffer = new byte[inputStream.available()];
        UpdateLog.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + inputStream.read(buffer));
        inputStream.close();
        return new String(buffer, StringDecoder._se_v1("").intern());
    }
}
