package com.huawei.updatesdk.core.verify;

import java.util.Collections;

/** The verify conditions in force; none unless set. */
public final class VerifyConditionsHolder {
    private static VerifyConditions conditions = new VerifyConditions(null, Collections.<String>emptyList());

    private VerifyConditionsHolder() {
    }

    public static VerifyConditions get() {
        return conditions;
    }
}
