package com.heytap.mcssdk.e;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

/** Hands a parsed mode of the kind it knows to the app's callbacks. */
public interface Processor {
    void process(Context context, BaseMode baseMode, IDataMessageCallBackService dataMessageCallBack);
}
