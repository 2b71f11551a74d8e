package com.igexin.push.protocol.message;

/** The server's reply; its body is kept as read. */
public class ServerReplyPacket extends BodyPacket {
}
