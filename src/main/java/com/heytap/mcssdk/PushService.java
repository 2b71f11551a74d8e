package com.heytap.mcssdk;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.channel.ChannelManager;
import com.heytap.mcssdk.parser.BaseParser;
import com.heytap.mcssdk.parser.CommandParser;
import com.heytap.mcssdk.parser.MessageParser;
import com.heytap.mcssdk.parser.Parser;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

import java.util.Arrays;
import java.util.List;

/** The push SDK: its parsers, its processors and the app's callbacks. */
public class PushService {
    private static final PushService INSTANCE = new PushService();

    private final List<Parser> parsers = Arrays.asList(new MessageParser(), new CommandParser());
    private final List<com.heytap.mcssdk.e.Processor> processors =
        Arrays.asList(new com.heytap.mcssdk.e.DataMessageProcessor(), new com.heytap.mcssdk.e.CommandProcessor());
    private volatile ICallBackResultService pushCallback;
    private volatile IDataMessageCallBackService dataMessageCallBack;
    private volatile ISetAppNotificationCallBackService pushSetAppNotificationCallBack;
    private volatile IGetAppNotificationCallBackService pushGetAppNotificationCallBack;
    private volatile String registerID;

    public static PushService getInstance() {
        return INSTANCE;
    }

    /** Sets the SDK going in the app: the default notification channel is created. */
    public void init(Context context) {
        new ChannelManager().createDefaultChannel(context.getApplicationContext());
    }

    /** Parses a push intent and hands each mode to every processor. */
    public void processMessage(Context context, Intent intent) {
        List<BaseMode> modes = BaseParser.parseMessages(context, intent);
        if (modes == null) {
            return;
        }
        for (BaseMode mode : modes) {
            LogUtil.debug("process mode of type " + mode.getType());
            for (com.heytap.mcssdk.e.Processor processor : processors) {
                processor.process(context, mode, dataMessageCallBack);
            }
        }
    }

    public List<Parser> getParsers() {
        return parsers;
    }

    public ICallBackResultService getPushCallback() {
        return pushCallback;
    }

    public void setPushCallback(ICallBackResultService pushCallback) {
        this.pushCallback = pushCallback;
    }

    public IDataMessageCallBackService getDataMessageCallBack() {
        return dataMessageCallBack;
    }

    public void setDataMessageCallBack(IDataMessageCallBackService dataMessageCallBack) {
        this.dataMessageCallBack = dataMessageCallBack;
    }

    public ISetAppNotificationCallBackService getPushSetAppNotificationCallBack() {
        return pushSetAppNotificationCallBack;
    }

    public void setPushSetAppNotificationCallBack(ISetAppNotificationCallBackService callBack) {
        this.pushSetAppNotificationCallBack = callBack;
    }

    public IGetAppNotificationCallBackService getPushGetAppNotificationCallBack() {
        return pushGetAppNotificationCallBack;
    }

    public void setPushGetAppNotificationCallBack(IGetAppNotificationCallBackService callBack) {
        this.pushGetAppNotificationCallBack = callBack;
    }

    public String getRegisterID() {
        return registerID;
    }

    public void setRegisterID(String registerID) {
        this.registerID = registerID;
    }
}
