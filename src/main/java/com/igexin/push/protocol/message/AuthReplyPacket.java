package com.igexin.push.protocol.message;

/** The server's answer to the authentication; its body is kept as read. */
public class AuthReplyPacket extends BodyPacket {
}
