package com.igexin.push.connect.message;

import com.igexin.push.protocol.message.AuthReplyPacket;

/** The server's authentication challenge as the codec reads it (type 37). */
public class ChallengePacket extends AuthReplyPacket {
    public ChallengePacket() {
        this.type = 37;
    }
}
