package com.igexin.push.core.action.handler2;

import org.json.JSONObject;

/** Handles one action of the server's JSON messages (bind, unbind, sync config, feedback). */
public abstract class BaseActionHandler {
    public abstract boolean handle(Object source, JSONObject json);
}
