package com.igexin.push.protocol.message;

import com.igexin.push.message.MessagePacket;

/** A message packet the command handler sends. */
public class ExtendedMessagePacket extends MessagePacket {
}
