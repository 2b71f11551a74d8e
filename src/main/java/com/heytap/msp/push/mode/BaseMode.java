package com.heytap.msp.push.mode;

/** A message that the push service delivers; its type says which kind. */
public abstract class BaseMode {
    public abstract int getType();
}
