package com.igexin.push.protocol.message;

/** The server's answer to the login; its body is kept as read. */
public class LoginReplyPacket extends BodyPacket {
}
