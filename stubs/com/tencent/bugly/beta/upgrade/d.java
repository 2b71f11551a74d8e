package com.tencent.bugly.beta.upgrade;

/** Stand-in for Bugly Beta's upgrade state: the custom upgrade listener (none by default). */
public final class d {
    public static final d a_4 = new d();
    public Object e_3;
}
