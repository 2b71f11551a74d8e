package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.dispatch.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;
import com.meizu.cloud.pushsdk.logging.executor.CachedExecutor;

public class RegisterStatusHandler extends AbstractMessageHandler {

    public RegisterStatusHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }


    // Requests a push id for the push service package once, if none is stored yet.
    private void fetchToken(){
        String mzPushServicePackage = MzSystemUtils.getMzPushServicePackageName(getContext());
        // The refresh flag is cleared before any request is made. An already stored id, an empty
        // reply or a failed request all leave the flag off, and no retry happens until something
        // sets it again.
        if (PackageUtils.needsPushIdRefresh(getContext(), mzPushServicePackage)){
            PackageUtils.setNeedsPushIdRefresh(getContext(), mzPushServicePackage, false);
            String pushId = PackageUtils.getPushId(getContext(), mzPushServicePackage);
            if(!TextUtils.isEmpty(pushId))
                return;
            pushId = requestPushId();
            if(!TextUtils.isEmpty(pushId))
                PackageUtils.setPushId(getContext(), pushId, mzPushServicePackage);
        }
    }

    @Override
    public int getHandlerType() {
        return 512;
    }

    @Override
    public void onMessageDisplayed(Object o) {
        handleRegisterStatusAsync((RegisterStatus) o);
    }

    public void handleRegisterStatusAsync(RegisterStatus status){
        // onMessageDisplayed reaches here, and fetchToken is handed to CachedExecutor inside a
        // Runnable instead of being called directly.
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                runRefresh(RegisterStatusHandler.this);
            }
        });
    }

    public static void runRefresh(RegisterStatusHandler handler){
        handler.fetchToken();
    }


    public void handleRegisterStatus(RegisterStatus registerStatus, NotificationCallback callback) {
        if (getPushHandler() != null && registerStatus != null) {
            getPushHandler().onRegisterStatus(getContext(), registerStatus);
        }
    }

    @Override
    public void presentNotification(Object o, NotificationCallback callback) {
        handleRegisterStatus((RegisterStatus) o, callback);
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
        return parseRegisterStatus(intent);
    }

    public RegisterStatus parseRegisterStatus(Intent intent) {
        String statusMessage = intent.getStringExtra(StringDecoder._se_v1("").intern());
        RegisterStatus registerStatus;
        // A non-empty string extra takes priority and is parsed by StatusParser. Otherwise the
        // serializable extra is cast to RegisterStatus, which gives null when that extra is
        // absent.
        if (!TextUtils.isEmpty(statusMessage)) {
            registerStatus = StatusParser.toRegisterStatus(statusMessage);
        } else {
            registerStatus = (RegisterStatus) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        }
        // Only a non-null status with a non-empty push id is saved. It is keyed by this app's own
        // package name, unlike fetchToken, which uses the push service package.
        if (registerStatus != null && !TextUtils.isEmpty(registerStatus.getPushId())) {
            PackageUtils.savePushId(getContext(), registerStatus.getPushId(), getContext().getPackageName());
            // Expiry is stored as absolute seconds: current milliseconds divided by 1000 plus
            // getExpireTime(). For example, 5,000,000 ms gives 5,000 s, plus 600 gives 5,600,
            // which is then narrowed to int.
            PackageUtils.savePushIdExpireTime(getContext(), (int) ((System.currentTimeMillis() / 1000) + registerStatus.getExpireTime()), getContext().getPackageName());
        }
        return registerStatus;
    }
}
