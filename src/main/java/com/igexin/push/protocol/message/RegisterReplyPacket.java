package com.igexin.push.protocol.message;

/** The server's answer to the registration; its body is kept as read. */
public class RegisterReplyPacket extends BodyPacket {
}
