package com.vivo.push.config;

/** Holds a key of the device's key store. */
public interface KeyProvider {
}
