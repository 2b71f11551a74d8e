package com.huawei.hms.availableupdate;

/** Resource ids of an update view; ids not given here come from the next one, if any. */
public abstract class ResourceNameBase {
    private final ResourceNameBase next;

    protected ResourceNameBase(ResourceNameBase next) {
        this.next = next;
    }

    public int getTitleId() {
        return next == null ? 0 : next.getTitleId();
    }

    public int getStringId() {
        return next == null ? 0 : next.getStringId();
    }
}
