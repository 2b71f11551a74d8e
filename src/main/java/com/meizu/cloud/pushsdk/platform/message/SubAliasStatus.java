package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

/** The answer to an alias subscription: the push id and the alias now held. */
public class SubAliasStatus extends BasicPushStatus {
    private String pushId;
    private String alias;

    public SubAliasStatus() {
    }

    public SubAliasStatus(String json) {
        super(json);
    }

    @Override
    public void parseValueData(JSONObject value) {
        pushId = value.optString("pushId", null);
        alias = value.optString("alias", null);
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        return super.toString() + "{pushId=" + pushId + ", alias=" + alias + "}";
    }
}
