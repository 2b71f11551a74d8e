package com.huawei.updatesdk.core.verify;

import java.util.List;

/** A meta-data name and the values a trusted store component may carry under it. */
public class VerifyConditions {
    private final String name;

    private final List<String> values;

    public VerifyConditions(String name, List<String> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public List<String> getValues() {
        return values;
    }
}
