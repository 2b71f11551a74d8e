/*
 * Reads a whole file from the app's assets into a String. The stream is copied in 8 KB chunks into
 * memory and then decoded with a fixed charset name. Both streams are closed in the finally block
 * even when reading fails.
 */
package com.huawei.hms.framework.network.grs.store;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    private static final String logTag = "";

    /** read from asset to string. */
    public static String readAssetAsString(String var, Context context) {
        String result = "";

        // An empty or null name returns the empty string without touching the context.
        if (TextUtils.isEmpty(var)) {
            return result;
        }

        InputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            in = context.getAssets().open(var);
            byte[] buffer = new byte[8192];
            int raed;
            while (true) {
                raed = in.read(buffer);
                if (raed == -1) {
                    break;
                }
                out.write(buffer, 0, raed);
            }
            out.flush();
            byte[] ret = out.toByteArray();
            result = new String(ret, StringDecoder._se_v1("").intern());
        } catch (IOException exp) {
            Logger.w(logTag, StringDecoder._se_v1("").intern(), var);
        } finally {
            IoUtils.closeSecure(out);
            IoUtils.closeSecure(in);
        }

        return result;
    }

}
