package com.igexin.base.core.scheduler;

import com.igexin.base.framework.scheduler.api.Event;

/** A typed event; its slot is its type. */
public abstract class UpdateRecord extends Event {
    public abstract void clear();

    public abstract int getType();

    @Override
    public int getSlot() {
        return getType();
    }
}
