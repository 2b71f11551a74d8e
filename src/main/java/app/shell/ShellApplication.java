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
        try {
            // the manifest's GtcProvider has set the context; this starts the getui core (SdkManager)
            com.getui.gtc.api.GtcManager.getInstance();
        } catch (Throwable t) {
            android.util.Log.w("ShellApplication", "getui core did not start", t);
        }

        // start: huawei-grs-heytap
        com.huawei.hms.support.log.HMSLog.init(this, android.util.Log.INFO, "HMSSDK");
        com.heytap.mcssdk.PushService.getInstance().init(this);

        // start: huawei-update
        com.huawei.hms.utils.ResourceLoaderUtil.setContext(this);
        com.huawei.hms.availableupdate.AppUpdateActivity.registerEvents(this);
        com.huawei.updatesdk.UpdateEntry.checkUpdate(this, new com.huawei.updatesdk.UpdateEntry.DownloadOnUpdate(), true);

        // start: igexin-core
        com.igexin.sdk.PushManager.getInstance().initialize(this);

        // start: igexin-net
        try {
            // the push server stand-in on loopback; the SDK's server list setting points at it
            pushserver.PushServer server = pushserver.PushServer.start(10 * 60 * 1000L);
            com.igexin.push.config.SDKUrlConfig.setXfrAddress(server.address());
            String address = com.igexin.push.config.SDKUrlConfig.getConnectAddress();
            // the connection's codec chain: packets, then frames on the socket
            com.igexin.net.connection.ConnectionManager.getInstance().setConfig(new com.igexin.push.connect.codec.MessageCodec(
                    address, new com.igexin.push.connect.codec.FrameCodec(address)));
            com.igexin.push.connect.TransportManager.start();
            com.igexin.push.task.timer.PollingTask.InstanceHolder.getInstance().start();
            com.igexin.net.connection.ConnectionManager.getInstance().postResume();
        } catch (Throwable t) {
            android.util.Log.w("ShellApplication", "push connection did not start", t);
        }

        // start: meizu
        com.meizu.cloud.pushsdk.PushManager.init(this);

        // start: vivo
        com.vivo.push.PushClient2.getInstance().init(this);
    }
}
