package com.igexin.push.protocol.event;

/** {@link com.igexin.push.core.event.PushAck} under the name the command handler checks. */
public class PushAck extends com.igexin.push.core.event.PushAck {
}
