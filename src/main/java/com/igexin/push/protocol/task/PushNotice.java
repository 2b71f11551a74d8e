package com.igexin.push.protocol.task;

/** {@link com.igexin.push.core.event.PushNotice} under the name PushController posts. */
public class PushNotice extends com.igexin.push.protocol.event.PushNotice {
}
