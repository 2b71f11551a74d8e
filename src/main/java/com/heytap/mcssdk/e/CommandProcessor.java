/*
 * Handles push results of type 4105 by handing each one, on a background thread, to
 * dispatchResult. dispatchResult takes the PushService singleton and calls the callback method
 * that matches the command code. A successful registration also stores the returned ID on
 * PushService before its callback runs. A missing mode, service or main callback only logs an
 * error, and a command code with no case is ignored without a log.
 */
package com.heytap.mcssdk.e;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.model.CommandMode;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.ThreadUtil;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

/**
 * Holds no fields, so one instance can serve any number of messages and threads.
 */
public class CommandProcessor implements Processor
{
    // Passes the result of a command to the matching registered callback.
    private void dispatchResult(CommandMode commandMode, PushService pushService)
    {
        if (null == commandMode)
        {
            LogUtil.error(StringDecoder._se_v1("").intern());
        }
        else if (null == pushService)
        {
            LogUtil.error(StringDecoder._se_v1("").intern());
        }
        else if (null == pushService.getPushCallback())
        {
            LogUtil.error(StringDecoder._se_v1("").intern());
        }
        else
        {
            // The main callback is checked before this switch even for codes 12316 to 12318, which
            // report through separate callbacks. Without a main callback, those results are
            // dropped too.
            switch (commandMode.getCommand())
            {
                case 12287:
                    ICallBackResultService callbackService = pushService.getPushCallback();
                    if (null != callbackService)
                    {
                        callbackService.onError(commandMode.getResultCode(), commandMode.getContent());
                    }
                    break;
                case 12289:
                    // The ID is stored only when the result code is 0, but onRegister fires for
                    // every result code, failures included, with the content passed unchanged.
                    if (commandMode.getResultCode() == 0)
                    {
                        pushService.setRegisterID(commandMode.getContent());
                    }
                    pushService.getPushCallback()
                            .onRegister(commandMode.getResultCode(), commandMode.getContent());
                    break;
                case 12290:
                    pushService.getPushCallback()
                            .onUnRegister(commandMode.getResultCode());
                    break;
                case 12298:
                    pushService.getPushCallback()
                            .onSetPushTime(commandMode.getResultCode(), commandMode.getContent());
                    break;
                case 12306:
                    // The status arrives as text in the content and is turned into an int before
                    // it reaches the callback.
                    pushService.getPushCallback()
                            .onGetPushStatus(commandMode.getResultCode(), Utils.parseInt(commandMode.getContent()));
                    break;
                case 12309:
                    pushService.getPushCallback()
                            .onGetNotificationStatus(commandMode.getResultCode(), Utils.parseInt(commandMode.getContent()));
                    break;
                // Both codes share this handler, and the callback receives only the result code,
                // not the content.
                case 12316:
                case 12317:
                    ISetAppNotificationCallBackService setAppNotificationService = pushService.getPushSetAppNotificationCallBack();
                    if (null != setAppNotificationService)
                    {
                        setAppNotificationService.onSetAppNotificationSwitch(commandMode.getResultCode());
                    }
                    break;
                case 12318:
                    // Starts at 0 and keeps that value when parsing fails, since the exception is
                    // swallowed. For example, null or "abc" in the content reaches the callback as
                    // status 0.
                    int switchStatus = 0;
                    try
                    {
                        switchStatus = Integer.parseInt(commandMode.getContent());
                    }
                    catch (Exception e)
                    {
                    }
                    // Unlike the main callback, this one is optional, and when it is absent the
                    // parsed status is discarded.
                    IGetAppNotificationCallBackService getAppNotificationService = pushService.getPushGetAppNotificationCallBack();
                    if (null != getAppNotificationService)
                    {
                        getAppNotificationService.onGetAppNotificationSwitch(commandMode.getResultCode(), switchStatus);
                    }
                    break;
            }
        }
    }

    @Override
    public void process(Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageService)
    {
        if (null == baseMode) {return;}
        // Other types are ignored. The cast below expects a type-4105 mode to be a CommandMode and
        // would throw ClassCastException otherwise.
        if (baseMode.getType() == 4105)
        {
            final CommandMode commandMode = (CommandMode) baseMode;
                    LogUtil.debug(StringDecoder._se_v1("").intern() + commandMode.toString());
            // Callbacks run asynchronously on ThreadUtil's executor, and PushService.getInstance()
            // is read when the task runs, not when the message arrives.
            ThreadUtil.execute(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dispatchResult(commandMode, PushService.getInstance());
                            }
                        });
        }
    }
}
