/*
 * Bean for a notification's title, content, link, icon address and channel id. The public fields
 * can be written directly, and the private accessors read and write the same fields without
 * checks.
 */
package com.igexin.push.core.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class NotificationInfo extends BaseActionBean {
    public String title;
    public String content;
    public String url;
    private String channelId;
    public String iconUrl;

    /**
     * Title, content and link start as empty strings, so they read as non-null until reassigned.
     * The icon field takes a decoded default, and channelId stays null until set.
     */
    public NotificationInfo() {
        title = "";
        content = "";
        url = "";
        iconUrl = StringDecoder._se_v1("").intern();
    }

    private String getChannelId() {
        return channelId;
    }

    private String getUrl() {
        return url;
    }

    private String getIconUrl() {
        return iconUrl;
    }

    private void setIconUrl(String s) {
        iconUrl = s;
    }

    private void setTitle(String s) {
        title = s;
    }

    private String getContent() {
        return content;
    }

    private void setUrl(String s) {
        url = s;
    }

    private void setChannelId(String s) {
        channelId = s;
    }

    private void setContent(String s) {
        content = s;
    }

    private String getTitle() {
        return title;
    }
}
