package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

/** What a GRS lookup is routed by: the app and the countries of the device, the user and the service. */
public class GrsBaseInfo {
    private String appName;
    private String serCountry;
    private String regCountry;
    private String issueCountry;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    private static void join(StringBuilder builder, String name, String value, String separator) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append(separator);
        }
        builder.append(name).append('=').append(value);
    }

    /**
     * The query parameters of a GRS request: the app name (the given one, else this info's one)
     * and the countries that are set.
     */
    public String getGrsReqParamJoint(boolean withPackage, boolean withAppVersion, String appName, Context context) {
        StringBuilder builder = new StringBuilder();
        join(builder, "appName", TextUtils.isEmpty(appName) ? this.appName : appName, "&");
        return joinCountries(builder, withPackage, context);
    }

    /** The key that the results, pending requests and back-off entries of this info are kept under. */
    public String getGrsParasKey(boolean withPackage, boolean withAppName, Context context) {
        StringBuilder builder = new StringBuilder();
        if (withAppName) {
            join(builder, "appName", appName, "&");
        }
        return joinCountries(builder, withPackage, context);
    }

    /** Adds the countries that are set, and the package name when asked, to the parameters so far. */
    private String joinCountries(StringBuilder builder, boolean withPackage, Context context) {
        join(builder, "serCountry", serCountry, "&");
        join(builder, "regCountry", regCountry, "&");
        join(builder, "issueCountry", issueCountry, "&");
        if (withPackage && context != null) {
            join(builder, "packageName", context.getPackageName(), "&");
        }
        return builder.toString();
    }

    /** The same key as {@link #getGrsParasKey}: a request and its back-off are looked up by it. */
    public String getGrsParasTag(boolean withPackage, boolean withAppName, Context context) {
        return getGrsParasKey(withPackage, withAppName, context);
    }
}
