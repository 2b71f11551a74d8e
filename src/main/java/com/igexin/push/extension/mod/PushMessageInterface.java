package com.igexin.push.extension.mod;

import org.json.JSONObject;

/** An action type of push messages: parses its bean from the message's JSON and runs it. */
public interface PushMessageInterface {
    enum ActionPrepareState {
        success, wait, stop
    }

    boolean executeAction(PushTaskBean task, BaseActionBean action);

    BaseActionBean parseAction(JSONObject json);

    ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action);
}
