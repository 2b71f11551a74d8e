package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.dispatch.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class SwitchStatusHandler extends AbstractMessageHandler {

    public SwitchStatusHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getHandlerType() {
        return 256;
    }

    public void handleSwitchStatus(PushSwitchStatus switchStatus, NotificationCallback callback) {
        if (getPushHandler() != null && switchStatus != null) {
            getPushHandler().onPushSwitchStatus(getContext(), switchStatus);
        }
    }

    @Override
    public void presentNotification(Object o, NotificationCallback callback) {
        handleSwitchStatus((PushSwitchStatus) o, callback);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        if(StringDecoder._se_v1("").intern().equals(action)){
            String payload = getPayload(intent);
            if(StringDecoder._se_v1("").intern().equals(payload))
                return true;
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
       return parseSwitchStatus(intent);
    }

    public PushSwitchStatus parseSwitchStatus(Intent intent) {
        String statusMessage = intent.getStringExtra(StringDecoder._se_v1("").intern());
        PushSwitchStatus switchStatus;
        // The source order matches the other status handlers: a non-empty string extra is parsed,
        // else the serializable extra is cast and may be null.
        if (!TextUtils.isEmpty(statusMessage)) {
            switchStatus = StatusParser.toPushSwitchStatus(statusMessage);
        } else {
            switchStatus = (PushSwitchStatus) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        }
        String code = switchStatus != null ? switchStatus.getCode() : null;
        // A null status yields a null code and fails this check, so the switchStatus calls inside
        // only run with a non-null status.
        if(StringDecoder._se_v1("").intern().equals(code)) {
            // Both switches are keyed by the package named in the intent, not by this app's own
            // package as the alias and push id stores are.
            String messagePackage = getTargetPackage(intent);
            // switchStatus is joined through its toString, so the log line carries the whole
            // status next to the target package.
            String message = StringDecoder._se_v1("").intern() + messagePackage + StringDecoder._se_v1("").intern() + switchStatus;
            DebugLogger.e(StringDecoder._se_v1("").intern(), message);
            PackageUtils.setNotificationMessageSwitch(getContext(), messagePackage, switchStatus.isSwitchNotificationMessage());
            PackageUtils.setThroughMessageSwitch(getContext(), messagePackage, switchStatus.isSwitchThroughMessage());
        }
        return switchStatus;
    }

}
