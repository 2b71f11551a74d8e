package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.a;

import org.json.JSONException;

public class c {
    private GrsBaseInfo b;

    private Context a;

    private a c;

    public c(Context context, a grsCallback, GrsBaseInfo grsBaseInfo) {
        this.a = context;
        this.b = grsBaseInfo;
        this.c = grsCallback;
    }

    public String a(boolean loadFromServer) {
        String address = c.a().a(StringDecoder._se_v1("").intern(), "");
        String serviceName = StringDecoder._se_v1("").intern();
        String lookupKey = StringDecoder._se_v1("").intern();

        address = com.huawei.hms.framework.network.grs.a.a(address, serviceName, lookupKey);
        String message = StringDecoder._se_v1("").intern() + address;
        String tag = StringDecoder._se_v1("").intern();
        Logger.i(tag, message);
        String expiredStr = c.a().a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        long grsParasKeyCacheExpire = 0;
        if (!TextUtils.isEmpty(expiredStr) && expiredStr.matches(StringDecoder._se_v1("").intern())) {
            try {
                grsParasKeyCacheExpire = Long.parseLong(expiredStr);
            } catch (NumberFormatException e) {
                Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            }
        }
        if (TextUtils.isEmpty(address)
                || com.huawei.hms.framework.network.grs.d.e.a(Long.valueOf(grsParasKeyCacheExpire))) {
            com.huawei.hms.framework.network.grs.c.b.c grs = new com.huawei.hms.framework.network.grs.c.b.c(b, a);
            grs.a(serviceName);
            com.huawei.hms.framework.network.grs.a.c grsParams = c.c();
            if (grsParams != null) {
                String grsParasKey = StringDecoder._se_v1("").intern();
                String copyResult = grsParams.a(grsParasKey, "");
                String afterCopy = null;
                try {
                    afterCopy = n.a(copyResult, grs.c());
                } catch (JSONException e) {
                    Logger.w(tag, StringDecoder._se_v1("").intern(), e);
                }
                if (!TextUtils.isEmpty(afterCopy)) {
                    grsParams.b(grsParasKey, afterCopy);
                }
            }
            if (loadFromServer) {
                f serverQueryResult = c.b().a(grs, serviceName, grsParams);
                if (serverQueryResult != null) {
                    address = com.huawei.hms.framework.network.grs.a.a(serverQueryResult.i(), serviceName, lookupKey);
                }
                Logger.i(tag, StringDecoder._se_v1("").intern() + address);
            } else {
                Logger.i(tag, StringDecoder._se_v1("").intern());
                c.b().a(grs, null, serviceName, grsParams);
            }
        }
        return address;
    }
}
