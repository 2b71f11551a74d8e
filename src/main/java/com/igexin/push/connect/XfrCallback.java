package com.igexin.push.connect;

/** Gets each address probe's result ({@link XfrSettings.ProbeResult}). */
public interface XfrCallback {
    void onResult(int result, AddressRecord record);
}
