package com.tencent.bugly.beta.global;

import android.content.Context;

/** Stand-in for Bugly Beta's global state: the app context set at the SDK's init. */
public final class e {
    public static final e b = new e();
    public Context v;
}
