package com.igexin.push.protocol.task;

/** {@link com.igexin.push.core.event.PushAck} under the name PushController posts. */
public class PushAck extends com.igexin.push.protocol.event.PushAck {
}
