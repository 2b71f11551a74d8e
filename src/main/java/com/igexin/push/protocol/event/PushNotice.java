package com.igexin.push.protocol.event;

/** {@link com.igexin.push.core.event.PushNotice} under the name the command handler checks. */
public class PushNotice extends com.igexin.push.core.event.PushNotice {
}
