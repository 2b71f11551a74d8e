package com.igexin.push.protocol.message;

/** The server's answer to a request; its body is kept as read. */
public class ResponsePacket extends BodyPacket {
}
