package com.xiaomi.mipush.sdk;

/** Stand-in for the MiPush client SDK (an AAR): the command name the push core reads. */
public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
}
