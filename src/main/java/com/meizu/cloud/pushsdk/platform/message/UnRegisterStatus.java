package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

/** The answer to an unregistration. */
public class UnRegisterStatus extends BasicPushStatus {
    private boolean unRegisterSuccess;

    public UnRegisterStatus(String json) {
        super(json);
    }

    @Override
    public void parseValueData(JSONObject value) {
        unRegisterSuccess = value.optBoolean("result");
    }

    public boolean isUnRegisterSuccess() {
        return unRegisterSuccess;
    }
}
