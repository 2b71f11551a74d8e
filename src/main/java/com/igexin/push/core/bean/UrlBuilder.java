/*
 * Assembles a request URL from a base URL, appending the configured suffix and then a session
 * suffix from the dispatcher when their flags are set. Both flags are turned on only by private
 * enablers or direct field writes, and nothing here turns them off. token is stored but buildUrl
 * does not read it.
 */
package com.igexin.push.core.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.MessageDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.BaseActionBean;

public final class UrlBuilder extends BaseActionBean {
    public String url;
    public boolean appendSuffix;
    public boolean appendToken;
    public String token;

    private void setToken(String s) {
        token = s;
    }

    private void setUrl(String s) {
        url = s;
    }

    private void enableAppendToken() {
        appendToken = true;
    }

    private boolean isAppendToken() {
        return appendToken;
    }

    private boolean isAppendSuffix() {
        return appendSuffix;
    }

    private void enableAppendSuffix() {
        appendSuffix = true;
    }

    private String getToken() {
        return token;
    }

    private String getUrl() {
        return url;
    }

    /**
     * Each append picks one of two decoded separators by whether a decoded marker occurs after
     * index 0, so a marker at index 0 counts as absent. The second check sees the string after the
     * first append, so the suffix step can change which separator the session step picks. With
     * neither flag set, url is returned unchanged, including null; with a flag set, a null url
     * makes indexOf throw NullPointerException.
     */
    public final String buildUrl() {
        String s = url;
        if (appendSuffix) {
            if (s.indexOf(StringDecoder._se_v1("").intern()) > 0) {
                s += StringDecoder._se_v1("").intern();
            } else {
                s += StringDecoder._se_v1("").intern();
            }
            s = s + PushConfig.urlSuffix;
        }
        if (appendToken) {
            MessageDispatcher.Holder.getInstance();
            String sessionSuffix = MessageDispatcher.getSessionSuffix();
            // When the dispatcher returns null, the session step is skipped entirely, so no
            // separator is added.
            if (sessionSuffix != null) {
                if (s.indexOf(StringDecoder._se_v1("").intern()) > 0) {
                    s += StringDecoder._se_v1("").intern();
                } else {
                    s += StringDecoder._se_v1("").intern();
                }
                s = s + sessionSuffix;
            }
        }
        return s;
    }
}
