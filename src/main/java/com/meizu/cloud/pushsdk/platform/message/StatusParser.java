package com.meizu.cloud.pushsdk.platform.message;

/** Reads each status from its JSON form. */
public class StatusParser {
    public static RegisterStatus toRegisterStatus(String json) {
        return new RegisterStatus(json);
    }

    public static SubAliasStatus toSubAliasStatus(String json) {
        return new SubAliasStatus(json);
    }

    public static SubTagsStatus toSubTagsStatus(String json) {
        return new SubTagsStatus(json);
    }

    public static PushSwitchStatus toPushSwitchStatus(String json) {
        return new PushSwitchStatus(json);
    }

    public static UnRegisterStatus parseUnRegisterStatus(String json) {
        return new UnRegisterStatus(json);
    }
}
