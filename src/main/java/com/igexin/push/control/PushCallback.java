package com.igexin.push.control;

import com.igexin.push.message.BasePacket;

/** What the controller hands the push core: start and stop, each packet received, each event posted. */
public interface PushCallback {
    void onStart();

    void onStop();

    boolean onCommand(BasePacket packet);

    boolean onEvent(Object event);
}
