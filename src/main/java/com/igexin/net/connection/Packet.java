package com.igexin.net.connection;

import com.igexin.scheduler.ScheduledTask;

/** Something the sender writes to the socket: its data goes through the codec chain. */
public class Packet extends ScheduledTask {
    public Object data;
}
