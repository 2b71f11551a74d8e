/*
 * Persists one record of package name, version code, hash and retry count in private
 * SharedPreferences. The file name is a fixed prefix joined with the caller's separator, so each
 * separator keeps its own record. set fills the fields in memory; save or update writes them, and
 * load reads them back.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

public class UpdateRecord {

    public String packageName;

    public int versionCode;

    public String hash;

    public int retryCount;

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Changes only the retry count but saves all four fields, so unsaved values from set are
     * written as well.
     */
    public void update(Context context, int count, String separator) {
        this.retryCount = count;
        save(context, separator);
    }

    public void load(Context context, String separator) {
        SharedPreferences preferences = context.getSharedPreferences(StringDecoder._se_v1("").intern() + separator, Context.MODE_PRIVATE);
        // Missing keys fall back to an empty string or 0, so a store that was never saved loads as
        // an empty record.
        packageName = preferences.getString(StringDecoder._se_v1("").intern(), "");

        versionCode = preferences.getInt(StringDecoder._se_v1("").intern(), 0);

        hash = preferences.getString(StringDecoder._se_v1("").intern(), "");

        retryCount = preferences.getInt(StringDecoder._se_v1("").intern(), 0);
    }

    public void set(String packageName, int versionCode, String hash) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.hash = hash;
        // Changes are in memory only until save or update runs.
        this.retryCount = 0;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public final void save(Context context, String separator) {
        SharedPreferences.Editor editor
                = context.getSharedPreferences(StringDecoder._se_v1("").intern() + separator, Context.MODE_PRIVATE).edit();
        editor.putString(StringDecoder._se_v1("").intern(), packageName);

        editor.putInt(StringDecoder._se_v1("").intern(), versionCode);

        editor.putString(StringDecoder._se_v1("").intern(), hash);

        editor.putInt(StringDecoder._se_v1("").intern(), retryCount);

        // save
        editor.commit();
    }

    /**
     * False if either argument, or the stored package name or hash, is null. For example, a record
     * set to ("a", 3, "h") matches ("a", 3, "h") but not ("a", 4, "h").
     */
    public boolean matches(String packageName, int versionCode, String hash) {
        return packageName != null && hash != null && this.packageName != null
                && this.packageName.equals(packageName) && this.versionCode == versionCode
                && this.hash != null && this.hash.equals(hash) && this.retryCount <= this.versionCode;
    }
}
