package com.igexin.push;

import android.os.Bundle;

/** The push SDK's loading entry that the getui core loader calls with the SDK's ids and plugin path. */
public interface GtPushInterface {
    boolean loadSdk(Bundle bundle);
}
