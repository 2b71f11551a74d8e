package com.getui.gtc.request;

import java.util.Map;

/** What a server request reports back; each step is optional. */
public interface Callback {

    default void onFailure(Exception e) {
    }

    default void onResponse(String content) {
    }

    default void onMapResponse(Map<String, String> dataMap, Map<String, String> dataZipMap) {
    }
}
