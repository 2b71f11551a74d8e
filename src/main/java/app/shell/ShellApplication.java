package app.shell;

import android.app.Application;

/** The app's Application: starts the push SDKs the way their own code expects. */
public class ShellApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // start: flutter-unnamed
        unnamed.ConfigInstance.initialize(this);

        // start: getui-xiaomi
        // the context the getui core works with (the manifest's GtcProvider sets it too), then the core (SdkManager)
        com.getui.gtc.base.GtcProvider.setContext(this);
        try {
            com.getui.gtc.api.GtcManager.getInstance().getClientId(new com.getui.gtc.storage.SdkLoadCallback(
                    this, "1", 1, com.getui.gtc.constants.ClientIdManager.appId));
        } catch (LinkageError e) {
            // with no client id saved yet, the core's own start (SdkManager's class init) reads a database and hashes
            // under hidden names ("" under the string stand-in) and getDatabasePath("") throws: the core stays off (a
            // later start in the same process finds the class failed: NoClassDefFoundError)
            android.util.Log.w("ShellApplication", "getui core did not start", e);
        }
        com.xiaomi.upload.manager.UploadHelper.upload(this, new com.xiaomi.upload.model.UploadConfig.Builder()
                        .setEnabled(true).setEventEnabled(true).setPerfEnabled(true).build(this),
                new com.xiaomi.filecache.MessageFileCache(this), new com.xiaomi.filecache.PerfStore(this));
        com.quaberel.sdk.core.CoreState.appContext = this;
        com.quaberel.sdk.system.ServiceUtils.cacheServiceInfo(this);
        com.quaberel.sdk.system.DeviceBrand.getDeviceType();
        com.tencent.bugly.beta.global.e.b.v = this;

        // start: huawei-grs-heytap
        com.huawei.hms.support.log.HMSLog.init(this, android.util.Log.INFO, "HMSSDK");
        com.heytap.mcssdk.PushService.getInstance().init(this);

        // start: huawei-update
        com.huawei.hms.utils.ResourceLoaderUtil.setContext(this);
        com.huawei.hms.availableupdate.AppUpdateActivity.registerEvents(this);
        com.huawei.updatesdk.UpdateEntry.checkUpdate(this, new com.huawei.updatesdk.UpdateEntry.DownloadOnUpdate(), true);

        // start: igexin-core
        // the app's own intent service (the subclass the SDK's check looks for) gets the push messages
        com.igexin.sdk.PushManager.getInstance().registerPushIntentService(this, AppIntentService.class);
        com.igexin.sdk.PushManager.getInstance().initialize(this);

        // start: igexin-net
        // the push server's address is a setting (SDKUrlConfig.SERVER_SETTING); without it the SDK's own list stays
        String pushServer = System.getProperty(com.igexin.push.config.SDKUrlConfig.SERVER_SETTING);
        if (pushServer != null) {
            com.igexin.push.config.SDKUrlConfig.setXfrAddress(pushServer);
        }
        String address = com.igexin.push.config.SDKUrlConfig.getConnectAddress();
        // the connection's codec chain: packets, then frames on the socket
        com.igexin.net.connection.ConnectionManager.getInstance().setConfig(new com.igexin.push.connect.codec.MessageCodec(
                address, new com.igexin.push.connect.codec.FrameCodec(address)));
        com.igexin.push.connect.TransportManager.start();
        com.igexin.push.task.timer.PollingTask.InstanceHolder.getInstance().start();
        com.igexin.net.connection.ConnectionManager.getInstance().postResume();

        // start: meizu
        com.meizu.cloud.pushsdk.PushManager.init(this);

        // start: vivo
        com.vivo.push.PushClient.getInstance().init(this);
    }
}
